/*
 * Batches item exposure events from a RecyclerView list and sends them through EreportReporter
 * under a fixed href. Callers collect items by key with addReportData. handleLastPos turns the
 * layout's last visible row into a data position, and postReport keeps the highest such position.
 * A second later it sends every collected, unsent item at or before that position, in batches of
 * up to 30. reportMap remembers sent keys so a key is not sent twice until resetAllMap, eviction
 * or a failed request removes it. Subclasses build each payload in makeCollectData.
 */
package com.brabenor.wpt.wptnative.helper;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 曝光上报帮助类
 *
 * @param <T> 数据泛型
 */
public abstract class ExposureReportHelper<T> {
    private String href;
    /**
     * Read when the delayed task fires; postReport sets it back to true, so setCanReport(false)
     * only cancels tasks already posted.
     */
    private boolean canReport = true;
    /**
     * Highest data position seen visible since the last reset; -1 means none.
     */
    private int curLastPos = -1;

    /**
     * Keys already sent, with null values; past 500 keys the oldest is dropped, after which that
     * key counts as unsent again.
     */
    private LinkedHashMap reportMap = new LinkedHashMap<String, Object>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > 500; // 限制最大长度为500
        }
    };
    /**
     * Items waiting until their position becomes visible; also capped at 500, oldest dropped
     * first, and a repeated key replaces its entry.
     */
    private LinkedHashMap<String, EreportBean.ExposureDataBean> collectMap = new LinkedHashMap<String, EreportBean.ExposureDataBean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, EreportBean.ExposureDataBean> eldest) {
            return size() > 500; // 限制最大长度为500
        }
    };

    public ExposureReportHelper(String href) {
        this.href = href;
    }

    /**
     * 把数据转换成ExposureDataBean的数据
     *
     * @param curPos 当前位置
     * @param data   数据
     * @return ExposureDataBean
     */
    protected abstract EreportBean.ExposureDataBean makeCollectData(int curPos, T data);

    /**
     * 将主要数据转换成ereport的bean类
     *
     * @param collectData 要上报的数据（需已经按顺序限制）
     */
    private void makeEreportBean(LinkedList<EreportBean.ExposureDataBean> collectData) {
        EreportBean ereportBean = new EreportBean("exposure");
        ereportBean.setExposureData(collectData);
        eReportExposure(ereportBean, collectData);
    }

    /**
     * 将可以上报的数据存放按顺序存放
     *
     * @param dataMap 收集的数据
     */
    private void makeReportMap(LinkedHashMap<String, EreportBean.ExposureDataBean> dataMap) {
        // dataMap is a copy of collectMap, so collectMap can change inside the loop; the value
        // beans are the same objects in both maps.
        if (ObjectUtils.isEmpty(dataMap)) {
            return;
        }
        try {
            LinkedList<EreportBean.ExposureDataBean> collectData = new LinkedList<>();
            // Each visited key is removed from this second copy, so after a break at 30 it holds
            // only the keys not yet looked at, which the recursive call handles; e.g. 70 eligible
            // items go out as batches of 30, 30 and 10.
            LinkedHashMap<String, EreportBean.ExposureDataBean> collectMapCopy = new LinkedHashMap<>();
            collectMapCopy.putAll(dataMap);
            for (String key : dataMap.keySet()) {  //遍历收集到的数据

                collectMapCopy.remove(key);

                if (reportMap.containsKey(key) || !collectMap.containsKey(key)) { //已经保存，或者按照收集没有收集到 continue
                    continue;
                }

                // Items past curLastPos stay in collectMap for a later pass; sent items get a null
                // curPos so the payload carries no position.
                if (collectMap.get(key).getCurPos() <= curLastPos) { //如果小于当前位置,加入到ereportData中
                    dataMap.get(key).setCurPos(null); //上传的数据中没有curpos
                    collectData.add(dataMap.get(key));
                    reportMap.put(key, null); // 加入到已经保存的map中
                    collectMap.remove(key);
                } else {
                    continue;
                }
                if (collectData.size() >= 30) {  //最多30条
                    break;
                }
            }
            // Runs even for an empty batch; eReportExposure sends nothing for one.
            makeEreportBean(collectData);
            //由于eReport上报是异步进行的，暂时不能判断是否成功上报

            if (!ObjectUtils.isNotEmpty(collectMapCopy)) {
                return;
            }
            makeReportMap(collectMapCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据  ，便于上报
     *
     * @param data        数据
     * @param key         上传的key 便于唯一
     * @param curPos      当前位置
     * @param isQuickPost 是否立即上报？
     */
    public void addReportData(T data, String key, int curPos, boolean isQuickPost) {
        // Null keys and keys already sent are ignored.
        if (key == null || reportMap.containsKey(key)) {
            return;
        }
        if (isQuickPost) {
            // Quick posting sends this single item at once, marks it sent and skips collectMap and
            // the position check.
            LinkedList<EreportBean.ExposureDataBean> ereportCollectData = new LinkedList<>();
            EreportBean.ExposureDataBean collectData = makeCollectData(curPos, data);
            collectData.setCurPos(null);
            ereportCollectData.add(collectData);
            reportMap.put(key, null);
            makeEreportBean(ereportCollectData);
        } else {
            collectMap.put(key, makeCollectData(curPos, data));
        }
    }

    /**
     * 计算最后可以可见的位置
     *
     * @param adapter       数据适配器
     * @param layoutManager 范围变换
     */
    public void handleLastPos(BaseSimpleAdapter<T, BaseViewHolder> adapter, RecyclerView.LayoutManager layoutManager) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        try {
            // Each branch falls back when no row is fully visible: the grid uses last visible
            // minus span count (last visible 11 with 2 spans gives 9), and the linear layout uses
            // last visible minus 1.
            int lastCompletelyVisiblePos = -1;
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
            // it.
            if (layoutManager instanceof GridLayoutManager) {
                lastCompletelyVisiblePos = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisiblePos == -1) { // 最后一行  修正行为
                    lastCompletelyVisiblePos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() - ((GridLayoutManager) layoutManager).getSpanCount();
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastCompletelyVisiblePos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisiblePos == -1) { // 最后一行  修正行为
                    lastCompletelyVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() - 1;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Reads two span slots; the larger fully visible position wins, and if there is
                // none, the smaller of the last visible positions is used.
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(new int[2]);
                lastCompletelyVisiblePos = Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]);
                if (lastCompletelyVisiblePos == -1) { // 最后一行  修正行为
                    lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[2]);
                    lastCompletelyVisiblePos = Math.min(lastVisibleItemPositions[0], lastVisibleItemPositions[1]);
                }
            }
            // Turns adapter rows into data positions: row 12 with one header gives 11, and
            // anything at or past the data size is clamped to size - 1, so 11 with 8 items gives
            // 7.
            lastCompletelyVisiblePos = lastCompletelyVisiblePos - adapter.getHeaderLayoutCount() - adapter.getFooterLayoutCount();

            if (adapter.getData().size() <= lastCompletelyVisiblePos) {
                lastCompletelyVisiblePos = adapter.getData().size() - 1;
            }
            postReport(lastCompletelyVisiblePos);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 延迟一秒上报曝光专用接口
     *
     * @param lastVisiblePosition 最后一个可见点
     */
    public void postReport(int lastVisiblePosition) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one, as the main
        // thread has; each call schedules its own pass.
        canReport = true;
        // curLastPos only grows, so scrolling back up never withdraws items that are already
        // eligible.
        curLastPos = Math.max(lastVisiblePosition, curLastPos);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canReport) {
                    LinkedHashMap<String, EreportBean.ExposureDataBean> collectMapCopy = new LinkedHashMap<>();
                    collectMapCopy.putAll(collectMap);
                    makeReportMap(collectMapCopy);
                }
            }
        }, 1000);
    }

    /**
     * 点击时候调用
     */
    public void quickReport() {
        // Sends what is eligible now, then drops everything else collected and resets the
        // position, so items never seen visible are not reported.
        LinkedHashMap<String, EreportBean.ExposureDataBean> collectMapCopy = new LinkedHashMap<>();
        collectMapCopy.putAll(collectMap);
        makeReportMap(collectMapCopy);

        collectMap.clear();
        curLastPos = -1;
    }

    /**
     * 翻页时候调用此方法清空所有
     */
    public void resetAllMap() {
        // Forgetting reportMap lets the same keys be reported again on the new page.
        reportMap.clear();
        collectMap.clear();
        curLastPos = -1;
    }

    /**
     * 设置是否可以上报
     */
    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    /**
     * 上报曝光
     *
     * @param ereport        ereport上报的数据
     * @param tempExposureData 曝光数据的临时存储（为了上报失败的重试使用）
     */
    private void eReportExposure(EreportBean ereport, final List<EreportBean.ExposureDataBean> tempExposureData) {
        // Empty batches and a missing href send nothing, and keys already put into reportMap stay
        // there.
        if (ObjectUtils.isEmpty(tempExposureData) || ObjectUtils.isEmpty(href)) {
            return;
        }
        EreportReporter.reportWithCallback(ereport, href, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure each bean's getUri() is removed from reportMap, which undoes the sent
                // mark for items whose key equals their uri.
                for (EreportBean.ExposureDataBean dataBean : tempExposureData) {
                    reportMap.remove(dataBean.getUri()); //上报失败 ，remove 掉
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response body other than "success" counts as a failure.
                if (!"success".equals(response)) {
                    for (EreportBean.ExposureDataBean dataBean : tempExposureData) {
                        reportMap.remove(dataBean.getUri()); //上报失败 ，remove 掉
                    }
                }
            }
        });
    }

}
