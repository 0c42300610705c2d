/*
 * Section-list counterpart of the simple adapter: it keeps a mirrored mData field beside the base
 * class's list and offers the same network-aware empty views. Only the constructor, setNewData and
 * getData's repair path re-read the base list into mData. The collection addData overrides only
 * swap null for an empty list. getData returns this class's mData field rather than asking the
 * base class. When offline, the no-network view is shown with its refresh button hidden, and the
 * requested empty view is not built.
 */
package com.brabenor.wpt.wptnative.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseSimpleSectionAdapter<T, K extends BaseViewHolder> extends BaseSectionQuickAdapter {

    protected View empView;
    protected View netEmpView;
    /**
     * Points at the base list after construction, setNewData and getData's null repair. The
     * addData overrides here do not update it.
     */
    protected List<T> mData;

    /**
     * The list is taken untyped. The context goes into the base class's mContext, which every
     * empty-view builder requires to be non-null.
     */
    public BaseSimpleSectionAdapter(Context mContext, int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = mContext;
        this.mData = super.getData();
    }

    /**
     * 刷新数据的回调，子类实现
     */
    public void refreshData() {
    }

    /**
     * 空布局点击按钮回调
     */
    public void empClick() {
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        this.mData = super.getData();
    }

    @Override
    public void addData(@NonNull Collection newData) {
        super.addData(newData == null ? new ArrayList() : newData);
    }

    @Override
    public void addData(int position, @NonNull Collection newData) {
        super.addData(position, newData == null ? new ArrayList() : newData);
    }

    @Override
    public List<T> getData() {
        // On a null base list, a new list is installed in both fields and passed to setNewData; if
        // that throws, the error is printed and the list returned. In every case the return value
        // is this class's mData field.
        if(super.getData() == null){
            super.mData = new ArrayList<T>();
            this.mData = super.getData();
            try {
                this.setNewData(this.mData);
            }catch (Exception e){
                e.printStackTrace();
                return mData;
            }
        }
        return mData;
    }

    /**
     * 清除数据
     * @param isNotify 是否刷新列表
     */
    public void  clearData(boolean isNotify){
        // Redraws only when isNotify is true, by re-submitting the emptied list. With false the
        // list is cleared without notifying the adapter.
        this.getData().clear();
        if(isNotify){
            this.setNewData(mData);
        }
    }

    /**
     * 判断是否有网络，如果没有，则显示无网络的界面
     */
    private boolean checkNetEmpVisible() {
        if (!NetworkUtils.isConnected()) {
            if (netEmpView == null) {
                netEmpView = LayoutInflater.from(mContext).inflate(R.layout.emp_network, null);
                // The refresh button is hidden here, so its refreshData listener cannot be tapped
                // while it stays hidden.
                netEmpView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
                netEmpView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }

            setEmptyView(netEmpView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(int layoutId) {
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        // The layout id is used only while empView is null; after that the cached view is reshown.
        if (empView == null) {
            empView = LayoutInflater.from(mContext).inflate(layoutId, null);
        }
        setEmptyView(empView);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(View emptyView) {
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        setEmptyView(emptyView);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView() {
        // Delegates with no button and background 0, so the defaults fill the text and image.
        this.setWPTEmpView("",0);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId) {
        this.setWPTEmpView(msgStr, imgResId, null, 0);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId, String btnText, int bgId) {
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        // There is no forceRefresh flag here. Once empView exists, every call shows it unchanged,
        // whatever text, image or button is passed.
        if (empView == null) {
            empView = LayoutInflater.from(mContext).inflate(R.layout.emp_common, null);
            if(bgId > 0)empView.setBackgroundResource(bgId);
            TextView textView = empView.findViewById(R.id.tv_emp);
            ImageView img = empView.findViewById(R.id.img_emp);
            Button btn = empView.findViewById(R.id.btn_emp_click);
            if (ObjectUtils.isNotEmpty(msgStr)) {
                textView.setText(msgStr);
            } else {
                textView.setText(R.string.emp_common);
            }
            if (imgResId > 0) {
                img.setImageResource(imgResId);
            } else {
                img.setImageResource(R.mipmap.emp_none);
            }
            if (ObjectUtils.isNotEmpty(btnText)) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(btnText);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        empClick();
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
            }
        }
        setEmptyView(empView);
    }

    /**
     * 空布局，没有图片
     */
    public void setWPTSimpleEmpView(String msgStr){
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        // Always rebuilds empView, so a later call to the builders above shows this image-less
        // view again.
        empView = LayoutInflater.from(mContext).inflate(R.layout.emp_common, null);
        empView.setBackgroundResource(R.color.color_ffffff);
        TextView textView = empView.findViewById(R.id.tv_emp);
        ImageView img = empView.findViewById(R.id.img_emp);
        Button btn = empView.findViewById(R.id.btn_emp_click);
        if (ObjectUtils.isNotEmpty(msgStr)) {
            textView.setText(msgStr);
        } else {
            textView.setText(R.string.emp_common);
        }
        img.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        setEmptyView(empView);

    }

}
