/*
 * Shows the enterprise back-office form for adding a warehouse-entry application. It inflates the
 * form layout, binds its views by annotation, and routes the back button and the product-code
 * field to one click handler. Tapping the product-code field builds a list of strings and opens a
 * ListDialog over it, and tapping back leaves the screen.
 */
package com.ellaren.qyhq.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.ActivitySupport;
import com.ellaren.qyhq.dialog.ListDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 企业后台 入库申请
 */
public class WarehouseManageAddActivity extends ActivitySupport implements View.OnClickListener{

    /**
     * These annotated fields are filled by ViewUtils.inject in onCreate and stay null until that
     * call.
     */
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.a_variety_code)
    private TextView mVarietyCode;

    @ViewInject(R.id.a_pro_code)
    private TextView mProCode;

    @ViewInject(R.id.a_pro_name)
    private TextView mProName;

    @ViewInject(R.id.a_in_warehouse_no)
    private TextView mWarehouseNo;

    @ViewInject(R.id.a_num)
    private TextView mNum;

    @ViewInject(R.id.a_piece)
    private TextView mPiece;

    @ViewInject(R.id.l_warehouse_submit)
    private TextView mWarehouseSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_manage_add);
        // This must run after setContentView so the annotated ids can be found in the inflated
        // layout, and initView needs the fields to be set.
        ViewUtils.inject(this);

        initView();
    }

    private void initView(){
        mTittle.setText("添加入库申请");
        mBackImage.setOnClickListener(this);

        // Only the back button and the product-code field get this listener, so onClick handles
        // just these two ids.
        mProCode.setOnClickListener(this);
    }

    private void initData(){
    }

    private void getDataList(){
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                onBackPressed();
                break;

            case R.id.a_pro_code:
                // Ten identical entries are added, so the dialog shows ten rows with the same
                // text.
                ArrayList<String> mData = new ArrayList<>();
                for (int i = 0;i<10;i++) {
                    mData.add("红木@11");
                }
                showDialog(mData);
                break;
        }
    }

    private void showDialog(ArrayList<String> mData){
        // The dialog is built with this activity, an item-click callback, the list and 0 as its
        // last argument, and it is shown at once.
        ListDialog dialog = new ListDialog(WarehouseManageAddActivity.this, new ListDialog.DialogItemClickListener() {

            @Override
            public void onItemClik(int pos, String id, String name, int type) {

            }
        }, mData, 0);
        dialog.show();
    }
}
