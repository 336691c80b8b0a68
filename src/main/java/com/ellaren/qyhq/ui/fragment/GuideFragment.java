/*
 * Shows one drawable resource as a full-screen page. getInstance stores the resource id in the
 * arguments bundle under "imageid", and onCreate reads it back into imageId. onCreateView then
 * builds an ImageView in code, with no layout file, that fills its parent and stretches the image
 * with FIT_XY. The id travels through arguments rather than a constructor because the framework
 * keeps arguments when it recreates the fragment.
 */
package com.ellaren.qyhq.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuideFragment extends Fragment {

    private int imageId;

    /**
     * Pass a drawable resource id. The same "imageid" key must be read in onCreate, or the page
     * shows nothing.
     */
    public static Fragment getInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("imageid", id);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so imageId is set before the view uses it.
        imageId = getArguments().getInt("imageid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageId);
        return imageView;
    }
}
