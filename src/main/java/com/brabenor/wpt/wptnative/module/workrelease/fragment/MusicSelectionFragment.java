/*
 * Shows one music list, chosen by the categoryId argument, and lets the user pick a track to pass
 * on to AudioMakeActivity. Pull-to-refresh and fetchData both go through onRefresh. For history
 * and local music it reads the source after a one-second delay; for the other categories it
 * requests a first page from the server. Load-more then asks for further server pages, keyed by
 * the last item's id. Every source is turned into ItemsBean rows in musicItems, the list handed to
 * the adapter. Meanwhile localMusics and selectedMusics keep the source objects, in row order, for
 * the click handler. A successful result from the started activity is passed up to the host
 * activity, which then finishes.
 */
package com.brabenor.wpt.wptnative.module.workrelease.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.report.Mp3Scanner;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.model.Mp3Info;
import com.brabenor.wpt.wptnative.model.MusicBean;
import com.brabenor.wpt.wptnative.model.MusicListBeen;
import com.brabenor.wpt.wptnative.module.workrelease.activity.AudioMakeActivity;
import com.brabenor.wpt.wptnative.module.workrelease.util.MusicHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐选择
 */

public class MusicSelectionFragment extends BasePageFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the binding in onCreateView and set back to null by unbind in onDestroyView, which is
     * why fetchData and the HTTP callbacks check swipeLayout for null.
     */
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;

    /**
     * Kept so onDestroyView can release the views; a second unbind on the same handle throws
     * IllegalStateException.
     */
    Unbinder binder;

    /**
     * The host activity, taken in onCreateView and used for the layout manager and the adapter.
     */
    private Context context;

    /**
     * Built in setupViews over musicItems; the paging and local loaders write their rows into it.
     */
    private BaseSimpleAdapter<MusicListBeen.DataBean.ItemsBean, BaseViewHolder> adapter;
    // 111: 最近使用, 222: 本地音乐, 333: 推荐列表, 其他: 平台分类
    private int categoryId;
    /**
     * Read from the arguments and forwarded unchanged to AudioMakeActivity with each pick.
     */
    private String videoPath;

    /**
     * Passed to the adapter in setupViews and to setNewData after local loads; the paging requests
     * read its last element as the lastId cursor.
     */
    private List<MusicListBeen.DataBean.ItemsBean> musicItems = new ArrayList<>();

    /**
     * Scan result for the local category; row N of musicItems is built from element N, so the
     * click handler can read the file path by position.
     */
    private List<Mp3Info> localMusics;


    /**
     * History list for the recent category, in the same order as the rows, so a clicked position
     * maps straight to the stored MusicBean.
     */
    private List<MusicBean> selectedMusics;

    /**
     * 加载更多
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // History and local lists are loaded whole, so load-more does nothing for them;
            // setupViews registers this listener only for the other categories in any case.
            switch (categoryId) {
                case 111:
                case 222:
                    break;
                case 333:
                    loadRecommendList(false);
                    break;
                default:
                    loadMusicList(false);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_selection, null);
        binder = ButterKnife.bind(this, view);
        context = getActivity();

        // Arguments are optional; without them categoryId stays 0, which takes the default
        // branches and is sent as category "0" to the list endpoint.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId");
            videoPath = bundle.getString("videoPath");
        }

        // Runs after binding and after reading categoryId, because it needs both the views and the
        // category.
        setupViews();

        return view;
    }

    private void setupViews() {
        rvMusic.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseSimpleAdapter<MusicListBeen.DataBean.ItemsBean, BaseViewHolder>(context, R.layout.item_music_selection, musicItems) {
            @Override
            protected void bindView(final BaseViewHolder holder, final MusicListBeen.DataBean.ItemsBean item) {
                final int position = holder.getLayoutPosition();
                holder.setText(R.id.music_name, item.getMusicName());
                holder.setText(R.id.music_author, item.getSinger());
                ImageView imgDelete = holder.getView(R.id.img_delete);
                // Only history rows get a delete icon; a tap removes the entry from MusicHistory
                // and the row from the adapter.
                if (categoryId == 111) {
                    imgDelete.setVisibility(View.VISIBLE);
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MusicHistory.getInstance().removeMusic(item);
                            adapter.remove(position);
                        }
                    });
                } else {
                    imgDelete.setVisibility(View.GONE);
                }
            }
        };
        rvMusic.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), AudioMakeActivity.class);
                MusicBean bean = new MusicBean();

                Bundle bundle = new Bundle();
                //本地音乐
                if (categoryId == 222) {
                    // The path and artist come from the Mp3Info at the clicked position, which
                    // relies on localMusics keeping the row order.
                    bean.setNetwork(false);
                    bean.setMp3Path(localMusics.get(position).getUrl());
                    bean.setSinger(localMusics.get(position).getArtist());
                    bean.setMusicName(localMusics.get(position).getAlbum());
                } else if (categoryId == 111) {      //最近使用
                    // A history pick reuses the stored MusicBean at that index rather than
                    // building a new one.
                    bean = (selectedMusics != null & selectedMusics.get(position) != null) ? selectedMusics.get(position) : bean;
                } else {    //全平台音乐包括推荐列表
                    // A server pick carries only the numeric id, as a string, flagged as network.
                    bean.setNetwork(true);
                    bean.setMusicId(musicItems.get(position).getId() + "");
                }
                bundle.putParcelable("musicBean", bean);
                bundle.putString("videoPath", videoPath);
                intent.putExtras(bundle);
                // Request code 512 is matched in onActivityResult.
                startActivityForResult(intent, 512);
            }
        });
        swipeLayout.setOnRefreshListener(this);

        // Sets the empty view for each category; the default branch, which also covers 333, is the
        // only one that enables load-more.
        switch (categoryId) {
            case 111:
                adapter.setWPTEmpView("你还没用过任何音乐", R.mipmap.lack_music_logo);
                break;
            case 222:
                adapter.setWPTEmpView("音乐列表为空", R.mipmap.lack_music_logo);
                break;
            default:
                adapter.setWPTEmpView("音乐列表为空", R.mipmap.lack_music_logo);
                adapter.setOnLoadMoreListener(loadMoreListener, rvMusic);
                break;
        }
    }


    @Override
    public void fetchData() {
        // Shows the spinner only when the view is bound, then loads the first page through
        // onRefresh.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the 512 request is forwarded: the host gets the same data and
        // closes, which ends the selection.
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set in onCreateView so they are not used after the view is gone.
        binder.unbind();
    }

    @Override
    public void onRefresh() {
        switch (categoryId) {
            case 111:
            case 222:
                // Local sources are read one second later on the list's message queue. The
                // getActivity check skips the load if the fragment was detached in the meantime,
                // since loadLocalMusic needs the activity's ContentResolver.
                rvMusic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            loadLocalMusic();
                        }
                    }
                }, 1000);
                break;
            case 333:
                loadRecommendList(true);
                break;
            default:
                loadMusicList(true);
                break;
        }
    }

    /**
     * With refresh true it requests the first page without a cursor. With refresh false it sends
     * the last loaded id, so a last id of 57 sends lastId "57".
     */
    private void loadRecommendList(final boolean refresh) {
        HashMap<String, String> requestParams = new HashMap<>();
        // With no rows there is no cursor, so a load-more on an empty list asks for the first
        // page.
        if (!refresh && ObjectUtils.isNotEmpty(musicItems)) {
            requestParams.put("lastId", musicItems.get(musicItems.size() - 1).getId() + "");
        }
        WPTHttpManager.getInstance().get("/app/v1.0/music/get-recommend-list", requestParams,
                MusicListBeen.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // The spinner is stopped on every response, before the code is checked.
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                        // Code 0 counts as success. Any other code just ends paging and leaves the
                        // rows as they are.
                        if (response.getCode() == 0) {
                            MusicListBeen listBeen = (MusicListBeen) response.getData();
                            List<MusicListBeen.DataBean.ItemsBean> itemsBeans = listBeen.getData().getItems();
                            if (ObjectUtils.isNotEmpty(itemsBeans)) {
                                // On a refresh the old rows are dropped only once a non-empty page
                                // has arrived, so the list is never left blank while waiting.
                                if (refresh) {
                                    adapter.clearData(false);
                                }
                                adapter.addData(itemsBeans);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty page ends paging; on a refresh it also clears the list.
                                if (refresh) {
                                    adapter.clearData(true);
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Same flow as loadRecommendList but against the list endpoint, with the category in every
     * request: category 7 with a last id of 57 sends categoryId "7" and lastId "57".
     */
    private void loadMusicList(final boolean refresh) {
        HashMap<String, String> requestParams = new HashMap<>();

        if (!refresh && ObjectUtils.isNotEmpty(musicItems)) {
            requestParams.put("lastId", musicItems.get(musicItems.size() - 1).getId() + "");
        }
        requestParams.put("categoryId", categoryId + "");
        WPTHttpManager.getInstance().get("/app/v1.0/music/get-list", requestParams,
                MusicListBeen.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                        if (response.getCode() == 0) {
                            MusicListBeen listBeen = (MusicListBeen) response.getData();
                            List<MusicListBeen.DataBean.ItemsBean> itemsBeans = listBeen.getData().getItems();
                            if (ObjectUtils.isNotEmpty(itemsBeans)) {
                                if (refresh) {
                                    adapter.clearData(false);
                                }
                                adapter.addData(itemsBeans);
                                adapter.loadMoreComplete();
                            } else {
                                if (refresh) {
                                    adapter.clearData(true);
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }


    /**
     * Rebuilds musicItems from history or the device scan and replaces the adapter data; for other
     * categories it only stops the spinner.
     */
    public void loadLocalMusic() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        switch (categoryId) {
            case 111:
                // History is read fresh each time, and selectedMusics and musicItems are filled in
                // the same order so indexes line up.
                selectedMusics = MusicHistory.getInstance().getMusicList();
                musicItems.clear();
                for (int i = 0; i < selectedMusics.size(); i++) {
                    MusicListBeen.DataBean.ItemsBean itemsBean = new MusicListBeen.DataBean.ItemsBean();
                    MusicBean musicBean = selectedMusics.get(i);
                    itemsBean.setMusicName(musicBean.getMusicName());
                    itemsBean.setSinger(musicBean.getSinger());

                    // Network entries use the music id as the row id; local ones use the file
                    // path.
                    if (musicBean.isNetwork()) {
                        itemsBean.setId(musicBean.getMusicId());
                    } else {
                        itemsBean.setId(musicBean.getMp3Path());
                    }
                    musicItems.add(itemsBean);
                }
                adapter.setNewData(musicItems);
                break;
            case 222:
                // Queries MP3s through the activity's ContentResolver, so the fragment must be
                // attached; the delayed caller checks this.
                Mp3Scanner mp3Scanner = new Mp3Scanner();
                musicItems.clear();
                localMusics = mp3Scanner.queryMp3s(getActivity().getContentResolver());
                for (int i = 0; i < localMusics.size(); i++) {
                    MusicListBeen.DataBean.ItemsBean itemsBean = new MusicListBeen.DataBean.ItemsBean();
                    // The row shows the track title, while the click handler sends the album as
                    // the music name.
                    itemsBean.setMusicName(localMusics.get(i).getTitle());
                    itemsBean.setSinger(localMusics.get(i).getArtist());
                    musicItems.add(itemsBean);
                }
                adapter.setNewData(musicItems);
                break;
            default:
                break;
        }
    }
}
