/*
 * Page holder for a banner carousel that shows one server image. updateUI prefixes Constant.URL to
 * the given path and shows the default image while loading and on failure.
 */
package com.ellaren.qyhq.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;

public class NetworkImageHolderView extends Holder<String> {

    private ImageView imageView;
    private Activity mActivity;

    public NetworkImageHolderView(View itemView,Activity activity) {
        super(itemView);
        // Glide.with uses this activity, so loads follow its lifecycle.
        mActivity=activity;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(String data) {
        Glide.with(mActivity).load(Constant.URL+data)
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .into(imageView);
    }
}
