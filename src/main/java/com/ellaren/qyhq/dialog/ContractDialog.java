/*
 * Shows a review dialog in which the user chooses to confirm or refuse the seal and types a review
 * remark, with a live character count. The two check boxes act as one either-or choice through a
 * pair of flags that are always opposite. The confirm button sends a result to the listener only
 * if the remark is not empty and passes the emoji check: "2" means confirmed and "3" means
 * refused. The input checker is created in onCreate, so it exists before any click is handled.
 */
package com.ellaren.qyhq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaren.qyhq.R;
import com.ellaren.qyhq.util.CheckInputFormat;
import com.ellaren.qyhq.util.ToastUtil;

public class ContractDialog extends Dialog implements View.OnClickListener {
    private DialogContractClickListener mLisetner;
    private Context mContext;

    private TextView mRestWord;
    private CheckBox mSealTrue;
    private CheckBox mSealFalse;
    private EditText mSealRemark;
    private TextView mCancle;
    private TextView mSure;
    /**
     * The first choice starts selected and the second does not; every click flips both flags, so
     * exactly one stays true.
     */
    private Boolean mSealTrueState = true;
    private Boolean mSealFalseState = false;

    private CheckInputFormat checkInputFormat;

    public interface DialogContractClickListener {
        void callBack(String state, String remark);
    }

    public ContractDialog(@NonNull Context context, DialogContractClickListener listener) {
        super(context);
        this.mLisetner = listener;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contract);

        checkInputFormat = CheckInputFormat.getInstance(mContext);
        initView();
    }

    private void initView() {
        mRestWord = (TextView) findViewById(R.id.c_rest_word);
        mSealTrue = (CheckBox) findViewById(R.id.c_seal_true);
        mSealTrue.setOnClickListener(this);
        mSealFalse = (CheckBox) findViewById(R.id.c_seal_false);
        mSealFalse.setOnClickListener(this);
        mSealRemark = (EditText) findViewById(R.id.c_seal_remart);
        mSealRemark.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               // Shows the current length against 150, e.g. 12 typed characters read "12/150"; the
               // count only displays the limit and does not enforce it.
               mRestWord.setText(String.valueOf(mSealRemark.getText().length()) + "/150");
           }
        });

        mCancle = (TextView) findViewById(R.id.c_cancle);
        mCancle.setOnClickListener(this);

        mSure = (TextView) findViewById(R.id.c_sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.c_cancle:
                dismiss();
                break;
            case R.id.c_sure:
                // An empty remark shows a prompt and returns, so the dialog stays open and the
                // listener is not called.
                if (mSealRemark.getText().toString().equals("")) {
                    ToastUtil.showToast(mContext, "请输入审核意见！");
                    return;
                }

                // A remark that fails the emoji check also returns without calling the listener.
                if (!checkInputFormat.isNoEmoji(mSealRemark.getText().toString())) {
                    return;
                }

                // This branch never dismisses the dialog, so it stays open after the callback
                // unless the listener closes it.
                if (mSealTrueState) {
                    //确认盖章
                    mLisetner.callBack("2", mSealRemark.getText().toString());
                } else {
                    //不确认盖章
                    mLisetner.callBack("3", mSealRemark.getText().toString());
                }
                break;
            case R.id.c_seal_true:
                // A CheckBox toggles its own checked state when tapped, so both boxes are reset
                // from the flags. Tapping a box that is already checked therefore unchecks it and
                // checks the other one.
                mSealTrueState = !mSealTrueState;
                mSealFalseState = !mSealFalseState;
                mSealTrue.setChecked(mSealTrueState);
                mSealFalse.setChecked(mSealFalseState);
                break;
            case R.id.c_seal_false:
                mSealTrueState = !mSealTrueState;
                mSealFalseState = !mSealFalseState;
                mSealTrue.setChecked(mSealTrueState);
                mSealFalse.setChecked(mSealFalseState);
                break;
        }
    }
}
