/*
 * Lazy-loading Fragment base class. fetchData runs only after onActivityCreated has set
 * isViewInitiated, and only while the fragment is visible. Either callback may come first, and
 * both funnel into prepareFetchData, which applies that check. isDataInitiated stops later
 * visibility changes from loading again unless isForceUpdate is overridden to return true.
 */
package com.brabenor.wpt.wptnative.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment 基类: 视图建好且对用户可见时才调用 fetchData(), 只加载一次;
 * isForceUpdate() 返回 true 时每次重新可见都再加载.
 */
public abstract class BasePageFragment extends Fragment {

    protected Context mContext;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    /**
     * 加载数据, 子类实现
     */
    public abstract void fetchData();

    /**
     * 每次可见时是否都重新加载
     */
    protected boolean isForceUpdate() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        // 直接 add 的 Fragment 不会收到 setUserVisibleHint, 默认可见
        isVisibleToUser = getUserVisibleHint();
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    protected void prepareFetchData() {
        // Example: in a ViewPager, setUserVisibleHint(true) can arrive before the view exists. It
        // then does nothing, and the later onActivityCreated call performs the single load.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || isForceUpdate())) {
            // The flag is set before fetchData, so a visibility change triggered from inside
            // fetchData does not start a second load.
            isDataInitiated = true;
            fetchData();
        }
    }
}
