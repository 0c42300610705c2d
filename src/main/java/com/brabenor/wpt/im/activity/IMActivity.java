/*
 * Shows the staff conversation list over the IM socket. Requests go out through
 * ImRequests.userList, and every answer arrives as message type 10200 in onImMessage, so the page
 * field is the only link between a request and its reply. Each connection and each pull-to-refresh
 * ask for page 1, which replaces the list, while load-more asks for the next page, which is
 * appended. Pin and delete reset page to 1 so the next reply replaces the list.
 */
package com.brabenor.wpt.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.adapter.IMAdapter;
import com.brabenor.wpt.im.base.BaseIMActivity;
import com.brabenor.wpt.im.model.StaffUserListBackBean;
import com.brabenor.wpt.im.request.ImRequests;
import com.brabenor.wpt.im.service.IMService;
import com.brabenor.wpt.im.view.WPTLinearLayoutManager;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;

/**
 * Conversation list for shop staff ("/im/callCenter"), rows bound by IMAdapter
 * (StaffUserListBackBean, IM message 10200), a page of 20 at a time. Pinning, unpinning and
 * deleting a row are answered with the first page again; a row opens ChatActivity with that user.
 */
public class IMActivity extends BaseIMActivity {

    /**
     * Rows requested per page.
     */
    private static final int PAGE_COUNT = 20;

    private IMAdapter adapter;
    private SwipeRefreshLayout srlIm;
    /**
     * 最后请求的页, 决定回来的列表是替换还是追加
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        initBaseTitle(WPTIMInfo.getInstance().getIm_title());
        srlIm = (SwipeRefreshLayout) findViewById(R.id.srl_im);
        RecyclerView rvIm = (RecyclerView) findViewById(R.id.rv_im);
        rvIm.setLayoutManager(new WPTLinearLayoutManager(this));
        adapter = new IMAdapter(this, null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one requested; the reply is appended because
                // page is then above 1.
                loadPage(page + 1);
            }
        }, rvIm);
        rvIm.setAdapter(adapter);
        srlIm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        // A fixed channel key for the list, unlike the per-user keys of ChatActivity.
        imChannel = "callCenter";
        IMService.start(mContext, imChannel, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天回来时重新接过 socket 的消息, 已连上时马上刷新列表
        connectChannel(imChannel);
    }

    private void loadPage(int page) {
        // page changes before the request so the reply is read against it, and it is restored if
        // the request cannot go out. For example, a failed load-more from page 3 sets page to 4,
        // then back to 3.
        int previous = this.page;
        this.page = page;
        if (!ImRequests.userList(page, PAGE_COUNT)) {
            this.page = previous;
            srlIm.setRefreshing(false);
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onImConnected() {
        // Every connection starts over at page 1, so the reply replaces whatever was listed.
        page = 1;
        ImRequests.userList(1, PAGE_COUNT);
    }

    @Override
    protected void onImMessage(int type, String msgBean) {
        // Only list replies are handled; all other socket messages are ignored here.
        if (type != 10200) {
            return;
        }
        srlIm.setRefreshing(false);
        StaffUserListBackBean bean = ImRequests.parse(msgBean, StaffUserListBackBean.class);
        if (bean == null || bean.getData() == null) {
            // A bad reply moves page back one, so the next load-more asks for the same page again;
            // page 1 never goes lower.
            if (page > 1) {
                page--;
            }
            adapter.loadMoreFail();
            return;
        }
        tvTopTitle.setText(WPTIMInfo.getInstance().getIm_title());
        // Page 1 replaces the rows and any later page appends them, which is why pin and delete
        // reset page before their request.
        if (page == 1) {
            adapter.setNewData(bean.getData().getServer());
        } else {
            adapter.addData(bean.getData().getServer());
        }
        // When is_end is set, load-more is stopped; otherwise it is ready for the next page.
        if (bean.getData().isIs_end()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * IMAdapter calls this for a tap on a row, its pin ("置顶") or its delete button; v is the
     * view tapped, position the row.
     */
    public void onItemChildClick(View v, int position) {
        StaffUserListBackBean.DataBean.ServerBean user = (StaffUserListBackBean.DataBean.ServerBean) adapter.getData().get(position);
        switch (v.getId()) {
            case R.id.content:
                Intent intent = new Intent(mContext, ChatActivity.class);
                // Passing uid puts ChatActivity on the staff side with this user.
                intent.putExtra("uid", user.getUri());
                intent.putExtra("isFromIMList", true);
                startActivity(intent);
                break;
            case R.id.tv_star:
                page = 1;
                // An is_star of 0 sends "star" and any other value sends "unstar", so the button
                // toggles the row's pinned state.
                ImRequests.updateUser(user.getIs_star() == 0 ? "star" : "unstar", user);
                break;
            case R.id.tv_del:
                page = 1;
                ImRequests.updateUser("del", user);
                break;
        }
    }
}
