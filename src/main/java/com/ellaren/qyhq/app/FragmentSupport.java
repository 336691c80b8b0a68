/*
 * Base fragment that borrows the loading dialog of its host activity when that host is an
 * ActivitySupport, and builds its own lazily otherwise.
 */
package com.ellaren.qyhq.app;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * 所有fragment的基类
 */
public class FragmentSupport extends Fragment {

    private ProgressDialog mProgressDialog; //网络请求加载框

    /**
     * 使用所在activity的加载框
     */
    public ProgressDialog getProgressDialog() {
        // Sharing the host's dialog keeps the activity and all its fragments to one loading box.
        if (getActivity() instanceof ActivitySupport) {
            return ((ActivitySupport) getActivity()).getProgressDialog();
        }
        if (mProgressDialog == null) {
            // Needs an attached fragment, since getActivity supplies the dialog's context.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        return mProgressDialog;
    }
}
