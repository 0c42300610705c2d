/*
 * Wraps the quick-adapter base of a RecyclerView list with typed binding, a mirrored data field
 * and a family of empty-state views. Subclasses implement bindView, and convert forwards each
 * holder and item to it as K and T. Every data-changing override calls the base class first and
 * then re-reads super.getData() into this class's own mData, so both fields point at the same
 * list. Each setWPT builder first checks the network. When offline it shows the shared no-network
 * view and builds nothing. When online it shows an empty view that is usually inflated once,
 * cached in empView and reused.
 */
package com.brabenor.wpt.wptnative.base;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseSimpleAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter {

    /**
     * Cached empty view, reused by the layout-id, common and spec builders while it is non-null.
     * setWPTSimpleEmpView always replaces it, and the View overload bypasses it.
     */
    protected View empView;
    /**
     * Inflated on the first offline check and then reused for every later offline call. Its
     * refresh button calls refreshData.
     */
    protected View netEmpView;
    /**
     * Typed alias of the base adapter's own list, which this class reaches as super.mData. It is
     * re-read after every call that may swap that list.
     */
    protected List<T> mData;

    public BaseSimpleAdapter(Context mContext, int layoutResId) {
        this(mContext, layoutResId, null);
    }

    /**
     * The context is stored in the base class's mContext, and the empty-view builders return early
     * while it is null. mData is read only after super has taken the list.
     */
    public BaseSimpleAdapter(Context mContext, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = super.getData();
    }

    public BaseSimpleAdapter(Context mContext, @Nullable List<T> data) {
        this(mContext, 0, data);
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

    /**
     * 绑定View
     *
     * @param helper
     * @param item
     */
    protected abstract void bindView(K helper, T item);

    /**
     * The casts to K and T are unchecked and erased, so no type check happens here. A mismatched
     * item fails only where the subclass uses it.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindView((K) helper, (T) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder((K) holder, position);
    }

    /**
     * Re-reading after the base call keeps mData pointing at whichever list the base class now
     * holds.
     */
    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        this.mData = super.getData();
    }

    @Override
    public void addData(@NonNull Object data) {
        super.addData((T) data);
        this.mData = super.getData();
    }

    /**
     * A null collection is swapped for an empty list despite the NonNull annotation. A null
     * argument therefore adds nothing instead of reaching the base class as null.
     */
    @Override
    public void addData(@NonNull Collection newData) {
        super.addData(newData == null ? new ArrayList() : newData);
        this.mData = super.getData();
    }

    @Override
    public void addData(int position, @NonNull Object data) {
        super.addData(position, (T) data);
        this.mData = super.getData();
    }

    @Override
    public void addData(int position, @NonNull Collection newData) {
        // Same null-to-empty substitution as the appending overload, applied at an index.
        super.addData(position, newData == null ? new ArrayList() : newData);
        this.mData = super.getData();
    }

    @Override
    public List<T> getData() {
        // Repairs a null base list: installs a new ArrayList, points mData at it and passes it to
        // setNewData so the adapter redraws. If setNewData throws, the error is printed and the
        // new list is still returned.
        if (super.getData() == null) {
            super.mData = new ArrayList<>();
            this.mData = super.getData();
            try {
                this.setNewData(this.mData);
            } catch (Exception e) {
                e.printStackTrace();
                return this.mData;
            }
        }
        return super.getData();
    }

    /**
     * 清除数据
     *
     * @param isNotify 是否刷新列表
     */
    public void clearData(boolean isNotify) {
        // Clears through getData, so a null list is replaced first instead of throwing. Both
        // branches redraw: true re-submits the emptied list through setNewData, while false only
        // calls notifyDataSetChanged.
        this.getData().clear();
        if (isNotify) {
            this.setNewData(mData);
        } else {
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置空布局高度
     *
     * @param hegiht
     */
    protected void setEmpViewHeight(int hegiht) {
        // Any failure is printed and the height change is skipped. An example is an empty view
        // that has not been set or has no layout params yet.
        try {
            ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
            layoutParams.height = hegiht;
            getEmptyView().setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有网络，如果没有，则显示无网络的界面
     */
    private boolean checkNetEmpVisible() {
        // Returns true when offline, after showing the no-network view, so each caller stops
        // before building its own view.
        if (!NetworkUtils.isConnected()) {
            if (netEmpView == null) {
                netEmpView = LayoutInflater.from(mContext).inflate(R.layout.emp_network, null);
                netEmpView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }

            // Set on every offline call, because another empty view may have replaced it since the
            // last one.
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
        // The layout id is used only while empView is null. Once any builder has filled empView, a
        // different id here is ignored and the cached view is shown.
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        if (empView == null) {
            empView = LayoutInflater.from(mContext).inflate(layoutId, null);
        }
        setEmptyView(empView);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(View emptyView) {
        // The given view is shown directly and never stored in empView, so setEmpViewBgColor does
        // not reach it.
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        setEmptyView(emptyView);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView() {
        // An empty message and image 0 fall through to the default string and the emp_none image.
        this.setWPTEmpView("", 0);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr) {
        this.setWPTEmpView(msgStr, 0);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId) {
        this.setWPTEmpView(msgStr, imgResId, null, 0, false);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId, String btnText) {
        this.setWPTEmpView(msgStr, imgResId, btnText, 0, false);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId, String btnText, int bgId) {
        this.setWPTEmpView(msgStr, imgResId, btnText, bgId, false);
    }

    /**
     * 设置空布局
     */
    public void setWPTEmpView(String msgStr, int imgResId, String btnText, int bgId, boolean forceRefresh) {
        // Trace with empView null, msgStr "", imgResId 0, btnText null and bgId 0: the view gets
        // the default string, the emp_none image, no button and its layout's own background. If
        // empView exists and forceRefresh is false, every argument is ignored and the cached view
        // is shown again.
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        if (empView == null || forceRefresh) {
            empView = LayoutInflater.from(mContext).inflate(R.layout.emp_common, null);
            // Only positive ids are applied; 0 keeps the layout's background.
            if (bgId > 0) empView.setBackgroundResource(bgId);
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
            // A non-empty button text shows the button and wires it to empClick, which subclasses
            // override.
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
    public void setWPTSimpleEmpView(String msgStr) {
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        // Always inflates a fresh view and replaces any cached empView, then hides the image and
        // button and applies the color_ffffff background resource.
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

    /**
     * 设置背景颜色
     */
    public void setEmpViewBgColor(String colorStr) {
        // Only views already built are recoloured; a view built later keeps its own background.
        // Color.parseColor throws IllegalArgumentException on a malformed string, and nothing here
        // catches it.
        if (empView != null) {
            empView.setBackgroundColor(Color.parseColor(colorStr));
        }
        if (netEmpView != null) {
            netEmpView.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    /**
     * 设置背景颜色
     */
    public void setEmpViewBgColor(int colorId) {
        // The int is applied as a colour value, not as a resource id.
        if (empView != null) {
            empView.setBackgroundColor(colorId);
        }
        if (netEmpView != null) {
            netEmpView.setBackgroundColor(colorId);
        }
    }

    /**
     * 设置带提示信息的空布局，按钮文字为空时不显示按钮
     */
    public void setWPTSpecEmpView(String msgStr, String tipsStr,int imgResId, String btnText, int bgId, boolean forceRefresh) {
        // Same caching and defaults as the common builder, using the spec layout with an extra
        // tips line shown only for a non-empty tipsStr. Because it shares empView, a cached common
        // view is shown instead unless forceRefresh is true.
        if (mContext == null) return;
        if (checkNetEmpVisible()) return;
        if (empView == null || forceRefresh) {
            empView = LayoutInflater.from(mContext).inflate(R.layout.emp_common_spec, null);
            if (bgId > 0) empView.setBackgroundResource(bgId);
            TextView textView = empView.findViewById(R.id.tv_emp);
            TextView tipsText = empView.findViewById(R.id.tv_emp_tips);
            ImageView img = empView.findViewById(R.id.img_emp);
            Button btn = empView.findViewById(R.id.btn_emp_click);
            if (ObjectUtils.isNotEmpty(msgStr)) {
                textView.setText(msgStr);
            } else {
                textView.setText(R.string.emp_common);
            }
            if (ObjectUtils.isNotEmpty(tipsStr)) {
                tipsText.setText(tipsStr);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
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
     * header 空间布局
     */
    public View setWPTHeaderSpaceView(){
        // Inflates a fresh header on each call and passes it to setHeaderView. Returns the inner
        // spaceView child so the caller can size it. Unlike the builders, it does not check
        // mContext.
        View spaceView = LayoutInflater.from(mContext).inflate(R.layout.header_traces_space, null);
        setHeaderView(spaceView);
        return spaceView.findViewById(R.id.spaceView);
    }
}
