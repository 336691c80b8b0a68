/*
 * Yes/no dialog: shows a message and reports the pressed button through DialogConfirmClick with
 * true for sure and false for cancel. The dialog closes before the listener runs, and a null
 * listener just closes it.
 */
package com.ellaren.qyhq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellaren.qyhq.R;

/**
 * 确认框：确定回调true，取消回调false
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String mMessage;
    private DialogConfirmClick mListener;

    private TextView mMessageView;
    private TextView mCancle;
    private TextView mSure;

    /**
     * Called once per button press, after the dialog has been dismissed.
     */
    public interface DialogConfirmClick {
        void ConfirmClick(Boolean isConfirm);
    }

    public ConfirmDialog(@NonNull Context context, String message, DialogConfirmClick listener) {
        super(context);
        this.mMessage = message;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        initView();
    }

    private void initView() {
        mMessageView = (TextView) findViewById(R.id.confirm_message);
        mMessageView.setText(mMessage);
        mCancle = (TextView) findViewById(R.id.confirm_cancle);
        mCancle.setOnClickListener(this);
        mSure = (TextView) findViewById(R.id.confirm_sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_cancle:
                // Dismissing first lets the listener open another dialog or finish the screen
                // without this one still showing.
                dismiss();
                if (mListener != null) {
                    mListener.ConfirmClick(false);
                }
                break;
            case R.id.confirm_sure:
                dismiss();
                if (mListener != null) {
                    mListener.ConfirmClick(true);
                }
                break;
        }
    }
}
