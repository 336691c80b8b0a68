/*
 * Personal-center tab that shows account amounts and a set of entries into management screens.
 * Each time the page becomes visible, getAountInfo requests the account info and writes three
 * formatted amounts into their TextViews. onClick handles every registered entry. Each entry
 * checks its permission code against Constant.mMenuList and either starts an activity or shows a
 * no-permission toast. The exit entry asks for confirmation through ConfirmDialog, posts a logout
 * request, and on success clears Constant.loginState and posts a BaseBean event on the default
 * EventBus.
 */
package com.ellaren.qyhq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.bean.AccountInfoBean;
import com.ellaren.qyhq.bean.BaseBean;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.dialog.ConfirmDialog;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.CaseManageListActivity;
import com.ellaren.qyhq.ui.activity.CompanyWebActivity;
import com.ellaren.qyhq.ui.activity.EntrustOrderManagementListActivity;
import com.ellaren.qyhq.ui.activity.HelpManageActivity;
import com.ellaren.qyhq.ui.activity.MyOrderManageListActivity;
import com.ellaren.qyhq.ui.activity.OrderManageListActivity;
import com.ellaren.qyhq.ui.activity.OutWareManageListActivity;
import com.ellaren.qyhq.ui.activity.ProductListActivity;
import com.ellaren.qyhq.ui.activity.TakeGoodsListActivity;
import com.ellaren.qyhq.ui.activity.WarehouseManageListActivity;
import com.ellaren.qyhq.util.MathExtend;
import com.ellaren.qyhq.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment itself is the click listener, so one switch in onClick serves all the entries.
 */
public class MainCenterFragment extends FragmentSupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBack;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.c_all_money_re)
    private RelativeLayout mAllMoneyRe;
    @ViewInject(R.id.c_pro_management)
    private TextView mProManagement;
    @ViewInject(R.id.c_order_management)
    private TextView mOrderManagement;
    @ViewInject(R.id.c_capital_management)
    private TextView mCapitalManagement;
    @ViewInject(R.id.c_out_warehouse_management)
    private TextView mOutWarehouseManagement;
    @ViewInject(R.id.c_in_warehouse_management)
    private TextView mInWarehouseManagement;
    @ViewInject(R.id.c_take_goods_management)
    private TextView mTakeGoodsManagement;
    @ViewInject(R.id.c_buy_order_management)
    private TextView mBuyOrderManagement;
    @ViewInject(R.id.c_sell_order_management)
    private TextView mSellOrderManagement;
    /**
     * These three amount fields are written only by getAountInfo.
     */
    @ViewInject(R.id.c_all_money)
    private TextView mAllMoney;
    @ViewInject(R.id.c_can_user_money)
    private TextView mCanUserMoney;
    @ViewInject(R.id.c_can_take_money)
    private TextView mCanTakeMoney;
    /**
     * This entry leads to loginOut and is the only one in onClick without a permission check.
     */
    @ViewInject(R.id.c_exit_app)
    private TextView mExitAPP;
    @ViewInject(R.id.c_modify_data)
    private TextView mModifyData;
    @ViewInject(R.id.c_my_order_management)
    private TextView mMyOrderManagement;
    @ViewInject(R.id.c_entrust_order_management)
    private TextView mEntrustOrderManagement;
    @ViewInject(R.id.c_case_management)
    private TextView mCaseManagement;
    @ViewInject(R.id.c_help_management)
    private TextView mHelpManagement;

    public MainCenterFragment() {
    }

    public static Fragment getInstance() {
        return new MainCenterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_center, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must precede initView, which dereferences the injected fields.
        ViewUtils.inject(this, view);
        initView();
    }

    /**
     * Hides the back arrow, sets the title, and registers this fragment as listener on 14 entries.
     * A view left out here never reaches onClick, even if the switch has a case for it.
     */
    private void initView() {
        mBack.setVisibility(View.GONE);
        mTittle.setText("个人中心");
        mInWarehouseManagement.setOnClickListener(this);
        mTakeGoodsManagement.setOnClickListener(this);
        mOutWarehouseManagement.setOnClickListener(this);
        mProManagement.setOnClickListener(this);
        mOrderManagement.setOnClickListener(this);
        mBuyOrderManagement.setOnClickListener(this);
        mSellOrderManagement.setOnClickListener(this);
        mModifyData.setOnClickListener(this);
        mMyOrderManagement.setOnClickListener(this);
        mExitAPP.setOnClickListener(this);
        mEntrustOrderManagement.setOnClickListener(this);
        mCaseManagement.setOnClickListener(this);
        mCapitalManagement.setOnClickListener(this);
        mHelpManagement.setOnClickListener(this);
    }

    /**
     * Unlike the news tab, there is no first-show flag. The account info is re-requested on every
     * show, so the amounts are refreshed each time the user returns to this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getAountInfo();
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // The dialog reports the user's choice through ConfirmClick. Only a true value sends the
        // logout request, and cancelling does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "确定退出吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    Map<String, String> map = new HashMap<>();
                    // The logout request has no parameters. Its result arrives asynchronously
                    // after the dialog has closed.
                    OkHttpUtils.postAsyn(Constant.AppLoginOut, map, new HttpCallback<BaseBean>(getActivity()) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            super.onSuccess(baseBean);
                            // The server message is toasted for both success and failure statuses.
                            ToastUtil.showToast(getActivity(), baseBean.getMessage());
                            // The flag is cleared before the event is posted, so any subscriber
                            // reacting to the event already reads loginState as false. Non-success
                            // statuses change neither.
                            if (baseBean.getStatusCode() == Constant.SUCCESS) {
                                // 先将标志设为未登录的状态
                                Constant.loginState = false;
                                // 退出登录成功，发出注销消息的EventBus
                                EventBus.getDefault().post(new BaseBean(0));
                            }
                        }
                    });
                }
            }
        });

        // Nothing is sent until the user answers the dialog.
        confirmDialog.show();
    }

    /**
     * 获得账户信息
     */
    private void getAountInfo() {
        // The request has no parameters. The amounts come only from the response.
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.postAsyn(Constant.AppAccountInfo, map, new HttpCallback<AccountInfoBean>(getActivity()) {
            @Override
            public void onSuccess(AccountInfoBean accountInfoBean) {
                super.onSuccess(accountInfoBean);
                // Any other status leaves the previously shown amounts in place and shows no
                // toast. The three values are taken from obj and each is passed through
                // MathExtend.thousandthNum before display.
                if (accountInfoBean.getStatusCode() == Constant.SUCCESS) {
                    mAllMoney.setText(MathExtend.thousandthNum(accountInfoBean.obj.accountAmount));
                    mCanUserMoney.setText(MathExtend.thousandthNum(accountInfoBean.obj.useAmount));
                    mCanTakeMoney.setText(MathExtend.thousandthNum(accountInfoBean.obj.desirableAmount));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Except for exit, every case follows the same rule. If mMenuList contains the entry's
        // permission code, the activity starts; otherwise the "no permission" toast appears.
        // Clicks from ids without a case fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.c_buy_order_management:   // 采购合同
                if (Constant.mMenuList.contains("app-buy-contract")) {
                    // OrderManageListActivity is shared with the sell-contract entry. The "type"
                    // extra tells them apart, with 1 here and 2 there.
                    startActivity(new Intent(getActivity(), OrderManageListActivity.class).putExtra("type", 1));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_capital_management: // 资金管理
                if (Constant.mMenuList.contains("app-recharge")) {
                    // CaseManageListActivity is shared with the cash entry. This entry passes type
                    // 1 under code "app-recharge", and the cash entry passes type 2 under
                    // "app-withdraw".
                    startActivity(new Intent(getActivity(), CaseManageListActivity.class).putExtra("type", 1));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_case_management:    // 现金管理
                if (Constant.mMenuList.contains("app-withdraw")) {
                    startActivity(new Intent(getActivity(), CaseManageListActivity.class).putExtra("type", 2));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_entrust_order_management:   // 委托单
                if (Constant.mMenuList.contains("app-entrust-order")) {
                    startActivity(new Intent(getActivity(), EntrustOrderManagementListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_exit_app:   // 退出app
                // Exit needs no permission code. The logout itself happens only after confirmation
                // inside loginOut.
                loginOut();
                break;
            case R.id.c_help_management:    // 帮助管理
                if (Constant.mMenuList.contains("app-helpcenter")) {
                    startActivity(new Intent(getActivity(), HelpManageActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_in_warehouse_management:    // 入库管理
                if (Constant.mMenuList.contains("app-warehouse")) {
                    startActivity(new Intent(getActivity(), WarehouseManageListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_modify_data:    // 公司资料修改
                if (Constant.mMenuList.contains("app-userinfo")) {
                    startActivity(new Intent(getActivity(), CompanyWebActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_my_order_management:    // 我的订单
                if (Constant.mMenuList.contains("app-my-order")) {
                    // MyOrderManageListActivity also serves the order-management entry. This one
                    // passes type 1, that one type 2, and both pass history 0.
                    startActivity(new Intent(getActivity(), MyOrderManageListActivity.class).putExtra("type", 1).putExtra("history", 0));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_order_management:   // 订单管理
                if (Constant.mMenuList.contains("app-order")) {
                    // Same activity and history value as "my orders", but type 2 and permission
                    // code "app-order".
                    startActivity(new Intent(getActivity(), MyOrderManageListActivity.class).putExtra("type", 2).putExtra("history", 0));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_out_warehouse_management:   // 出库管理
                if (Constant.mMenuList.contains("app-storage")) {
                    startActivity(new Intent(getActivity(), OutWareManageListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_pro_management: // 产品管理
                if (Constant.mMenuList.contains("app-product")) {
                    startActivity(new Intent(getActivity(), ProductListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_sell_order_management:  // 销售合同
                if (Constant.mMenuList.contains("app-sell-contract")) {
                    // This is the sell-side counterpart of the buy-contract entry, with the same
                    // activity and type 2.
                    startActivity(new Intent(getActivity(), OrderManageListActivity.class).putExtra("type", 2));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
            case R.id.c_take_goods_management:  // 仓单提货
                if (Constant.mMenuList.contains("app-delivery")) {
                    // Needs code "app-delivery". The activity is started without extras, like the
                    // warehouse, product and help entries.
                    startActivity(new Intent(getActivity(), TakeGoodsListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "暂无权限");
                }
                break;
        }
    }
}
