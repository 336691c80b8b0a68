/*
 * Shows a paged list of news for the category passed in the arguments, adding 10 items per page as
 * the list scrolls to its end. A load starts in onViewCreated for position 0 or a visible
 * fragment, or later from setUserVisibleHint once the view exists. firstShow is set when the view
 * is created, cleared after any reply that reaches onSuccess, and set again on failure, so a tab
 * that has loaded is not reloaded when shown again but a failed one retries. initData resets the
 * list and page counter and then fetches, while onLoadMore advances the counter and appends the
 * next page.
 */
package com.ellaren.qyhq.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.R;
import com.ellaren.qyhq.adapter.NewsListAdapter;
import com.ellaren.qyhq.app.FragmentSupport;
import com.ellaren.qyhq.bean.NewsListBean;
import com.ellaren.qyhq.bean.NewsListParam;
import com.ellaren.qyhq.okhttp.HttpCallback;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：新闻列表页面
 */

public class NewsListFragment extends FragmentSupport {

    private View layout;
    @ViewInject( R.id.c_recycler_view )
    private NRecyclerView mRecyclerView;
    private NewsListAdapter mAdapter;
    private Boolean firstShow = false;
    /**
     * A 1-based page number sent as "start".
     */
    private int mStart = 1;
    private int mTotalCount = 0;
    private ArrayList<NewsListParam> mData = new ArrayList<>();

    public static Fragment getInstance( int position, String classId ) {
        Fragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "index", position );
        bundle.putString( "classId", classId );
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        layout = inflater.inflate( R.layout.fragment_news_list, container, false );
        return layout;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        ViewUtils.inject( this, view );
        firstShow = true;
        initView();
        // setUserVisibleHint can run before the view exists, when firstShow is still false and
        // mAdapter is unset, so visibility is checked again here. Position 0 always loads.
        if (getArguments().getInt( "index" ) == 0 || getUserVisibleHint()) {
            initData();
        }
    }

    private void initView() {
        //设置RecyclerView的布局管理器为LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager( getActivity() );
        manager.setOrientation( LinearLayoutManager.VERTICAL );
        mRecyclerView.setLayoutManager( manager );
        mRecyclerView.setPullRefreshEnabled( false );
        mAdapter = new NewsListAdapter( mData, getActivity() );
        mRecyclerView.setAdapter( mAdapter );
        mRecyclerView.setLoadingListener( new LoadingListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request, and onFailure moves it back so the
                // next attempt asks for the same page.
                mStart += 1;
                getDataList();
            }
        } );
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint( isVisibleToUser );
        if (isVisibleToUser && firstShow) {
            initData();
        }
    }

    private void initData() {
        // The old items are cleared and the adapter notified before the fetch, so stale rows never
        // sit in front of page 1.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        mRecyclerView.setNoMore( false );
        getDataList();
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put( "start", String.valueOf( mStart ) );
        map.put( "pageSize", "10" );
        map.put( "classId", getArguments().getString( "classId" ) );
        OkHttpUtils.postAsyn( Constant.AppNewsList, map, new HttpCallback<NewsListBean>( getActivity(), getProgressDialog() ) {

            @Override
            public void onSuccess( NewsListBean response ) {
                super.onSuccess( response );
                if (response.getStatusCode() == Constant.SUCCESS && response.obj.pageList.size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = response.obj.totalCount;
                    mData.addAll( response.obj.pageList );
                    // Paging stops once the loaded count equals totalCount. For example, a total
                    // of 23 arrives as 10, 10 and 3 and stops after the third page. An empty page
                    // or a non-success status also stops paging.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore( true );
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setNoMore( true );
                }
                firstShow = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                firstShow = true;
                // Only a failed load-more page is rolled back; a failed first page leaves mStart
                // at 1.
                if (mStart > 1) {
                    mStart -= 1;
                    mRecyclerView.loadMoreComplete();
                }
            }
        } );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ( (ViewGroup) layout.getParent() ).removeView( layout );
    }

}
