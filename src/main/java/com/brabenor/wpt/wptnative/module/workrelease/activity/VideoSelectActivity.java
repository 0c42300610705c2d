/*
 * Lists the device's videos in a four-column grid, newest first, by querying MediaStore for each
 * video's file path and duration. Tapping a cell passes that path to MusicAddActivity as videoPath
 * and closes this screen. The query runs once in onCreate, so videos added while the screen is
 * open do not appear.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.VideoSelectAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.model.LyricItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the video of an item from the device's videos, then hands it to MusicAddActivity, which
 * returns it to the publish screen that AppConfig.flag names. Opened from WorkReleaseActivity,
 * WorkReleaseSpecActivity and PublishOnePieceActivity once storage may be read.
 */
public class VideoSelectActivity extends BaseActivity {

    private VideoSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        initBaseTitle("选择视频");
        RecyclerView rvVideo = findViewById(R.id.rv_video);
        // The cells are fed from the queryVideos list, whose order is fixed by the query's
        // DATE_ADDED DESC sort.
        rvVideo.setLayoutManager(new GridLayoutManager(mContext, 4));
        // label: 视频路径（封面由它取帧），type: 时长（毫秒）
        adapter = new VideoSelectAdapter(mContext, R.layout.item_video_select, queryVideos());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Intent intent = new Intent(mContext, MusicAddActivity.class);
                // The label field holds the file path set in queryVideos, not display text.
                intent.putExtra("videoPath", ((LyricItem) adapter.getData().get(position)).getLabel());
                startActivity(intent);
                // Finishing here means that leaving MusicAddActivity goes back past this picker.
                finish();
            }
        });
        rvVideo.setAdapter(adapter);
    }

    private List<LyricItem> queryVideos() {
        List<LyricItem> videos = new ArrayList<>();
        // The projection order fixes the column indices read below: 0 is the file path (DATA) and
        // 1 is the duration in milliseconds.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, so the grid is simply empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LyricItem video = new LyricItem();
                video.setLabel(cursor.getString(0));
                // The duration is stored in the type field. For example, a 15-second clip is
                // stored as 15000.
                video.setType(cursor.getInt(1));
                videos.add(video);
            }
            cursor.close();
        }
        return videos;
    }
}
