/*
 * Contract for components supplying an Android Context and the MyApplication instance.
 */
package com.ellaren.qyhq.app;

import android.content.Context;

public interface ISupport {

    public Context getContext();

    MyApplication getMyApplication();
}
