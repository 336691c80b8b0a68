/*
 * TextView subclass that only passes its three constructors through to TextView, so it behaves
 * like a plain TextView and can be named in layouts.
 */
package com.ellaren.qyhq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 行情数字、分类名称等使用的文本控件
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
