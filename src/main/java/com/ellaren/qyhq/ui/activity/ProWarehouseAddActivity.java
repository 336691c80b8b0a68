/*
 * Creates an inbound storage application for one trade product. initData posts the "productId"
 * extra and fills the product code, the name, the receipt-number prefix and a default quantity
 * from the reply. The submit button passes the typed suffix and quantity to submit. submit
 * validates them, joins the prefix and suffix, and posts the application. On success it sets
 * Constant.refreshList, so a list screen that checks the flag in onResume reloads, and then it
 * closes.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.bean.ProWareAddBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/****************************************
 * 功能说明:   交易商品添加入库单
 ****************************************/
public class ProWarehouseAddActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.a_pro_code)
    private TextView mProCode;

    @ViewInject(R.id.a_pro_name)
    private TextView mProName;

    /**
     * Holds the server-issued receipt-number prefix; the user types only the suffix into
     * mWarehouseNoEidt.
     */
    @ViewInject(R.id.a_in_warehouse_no)
    private TextView mWarehouseNo;

    @ViewInject(R.id.a_in_warehouse_no_edit)
    private EditText mWarehouseNoEidt;

    /**
     * Editable quantity, prefilled from the server but free for the user to change.
     */
    @ViewInject(R.id.a_num)
    private EditText mNum;

    @ViewInject(R.id.l_warehouse_submit)
    private TextView mWarehouseSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_warehouse_add);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("入库申请");

        mBackImage.setOnClickListener(this);
        mWarehouseSubmit.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("productId", getIntent().getStringExtra("productId"));

        OkHttpUtils.postAsyn(Constant.AppAddStorage, param, new HttpCallback<ProWareAddBean>(ProWarehouseAddActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(ProWareAddBean bean) {
                super.onSuccess(bean);
                // Fields are filled only on a success status; otherwise they keep their layout
                // defaults.
                if (bean.getStatusCode() == Constant.SUCCESS) {
                    // mProCode receives the product id, which submit later reads back and sends as
                    // productId.
                    mProCode.setText(bean.obj.tradeProduct.productId);
                    mProName.setText(bean.obj.tradeProduct.productName);
                    mWarehouseNo.setText(bean.obj.order_num);
                    // Default quantity is the product's issue quantity passed through
                    // MathExtend.round with 0 as its second argument.
                    mNum.setText(MathExtend.round(bean.obj.tradeProduct.issueQuantity,0));
                } else {
                    // On a failed status, only the server message is shown and the screen stays
                    // open.
                    ToastUtil.showToast(context, bean.getMessage());
                }
            }
        });
    }

    /**
     * 提交
     * @param warehouseNo 入库单号后缀
     * @param num 入库数量
     */
    private void submit(String warehouseNo, String num) {
        // Checks run in order and stop at the first failure: empty suffix, then a suffix shorter
        // than 2 characters, then an empty quantity.
        if (warehouseNo.equals("")) {
            ToastUtil.showToast(context, "请输入入库单号！");
            return;
        }

        // A one-character suffix such as "A" is rejected; "A1" passes.
        if (warehouseNo.length() < 2) {
            ToastUtil.showToast(context, "入库单号最少2个字符！");
            return;
        }

        if (num.equals("")) {
            ToastUtil.showToast(context, "请输入入库数量！");
            return;
        }

        Map<String, String> param = new HashMap<>();
        // Name and id are read back from the labels that initData filled, so submitting before
        // that reply arrives sends whatever those labels hold.
        param.put("productName", mProName.getText().toString());
        param.put("productId", mProCode.getText().toString());
        // The full receipt number is prefix plus suffix; for example, prefix "RK2001" and suffix
        // "A1" give "RK2001A1".
        param.put("receiptNumber", mWarehouseNo.getText().toString() + warehouseNo);
        // Quantity is sent as the typed text; only emptiness is checked.
        param.put("storageNum", num);
        OkHttpUtils.postAsyn(Constant.AppStorageApplication, param, new HttpCallback<BaseBean>(ProWarehouseAddActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The server message is shown whether or not the status is success.
                ToastUtil.showToast(context, bean.getMessage());
                if (bean.getStatusCode() == Constant.SUCCESS) {
                    // Set before finish, so ProductListActivity or OrderManageListActivity sees it
                    // in onResume and reloads from page 1.
                    Constant.refreshList = true;
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.l_warehouse_submit:
                // Field texts are read at click time, so the user's latest edits are the ones
                // validated.
                submit(mWarehouseNoEidt.getText().toString(), mNum.getText().toString());
                break;
            default:
                break;
        }
    }
}
