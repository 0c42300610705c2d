/*
 * Builds a one-price item from a text description, the photos passed in the uploadImgList extra,
 * and at most one uploaded video, then posts them for publishing. The grid always ends with a
 * single video slot. That slot holds a type 1 placeholder until onNewIntent receives a videoPath,
 * uploads it with a Qiniu token and replaces the slot with a type 2 entry that carries the server
 * id. Tapping the slot sets AppConfig.flag, asks for camera or storage permission and opens the
 * record or pick screen. Publishing collects the photo and video server ids, posts them, and on
 * success opens the sale-setting web page for the returned goodsId.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.QiniuUploadTokenModel;
import com.brabenor.wpt.wptnative.model.ToGoodsPublishModel;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.media.video.VideoUploader;
import com.evrenor.library.permission.PermissionRationaleDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One-piece ("unitary") item publish screen: the description, the photos uploaded before it opened
 * and a video (recorded or picked, given music, then uploaded to Qiniu), published with
 * /app/v1.0/unitary/to-goods-publish-l; its sale settings are then made on the unitary setting page.
 * Extras: uploadImgList (photo picker, JumpRouter) or videoPath (MusicAddActivity, AppConfig.flag 4,
 * onNewIntent). Also opened by JumpRouter "/unitary/saleEdit".
 */
public class PublishOnePieceActivity extends BaseActivity {

    private EditText etWorksContent;
    private WorksAdapter worksAdapter;
    /**
     * Created on the first tap of the video slot and reused afterwards; its listener is set again
     * before each show.
     */
    private ChatMenuDialog videoSourceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_one_piece);
        initBaseTitle("发布一口价", "发布");
        etWorksContent = findViewById(R.id.et_works_content);

        // Photos come first and the video slot is added last. With no extra, the grid holds only
        // the placeholder.
        List<WorksModel> works = new ArrayList<>();
        List<WorksModel> uploadImgList = (List<WorksModel>) getIntent().getSerializableExtra("uploadImgList");
        if (ObjectUtils.isNotEmpty(uploadImgList)) {
            works.addAll(uploadImgList);
        }
        works.add(createVideoPlaceholder());
        RecyclerView rvWorks = findViewById(R.id.rv_works);
        // Four cells per row, so, for example, five photos plus the video slot fill one full row
        // and half of a second one.
        rvWorks.setLayoutManager(new GridLayoutManager(mContext, 4));
        worksAdapter = new WorksAdapter(mContext, works);
        worksAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_works_spec) {
                    // MusicAddActivity 按它把视频送回这里
                    AppConfig.flag = 4;
                    showVideoSourceDialog();
                } else if (view.getId() == R.id.iv_works_close_video) {
                    // The close button swaps the uploaded video back to a fresh placeholder in the
                    // same cell, which keeps the video slot last.
                    worksAdapter.setData(position, createVideoPlaceholder());
                }
            }
        });
        rvWorks.setAdapter(worksAdapter);
        // MusicAddActivity 读它存下的音乐主题
        WorkReleaseSpecActivity.loadMusicInit();
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getUnitary_saleEdit();
    }

    /**
     * Type 1 marks the empty video slot. clickRightBtn skips this type, so an empty slot publishes
     * video as "".
     */
    private WorksModel createVideoPlaceholder() {
        WorksModel placeholder = new WorksModel();
        placeholder.setType(1);
        placeholder.setWorksResId(R.mipmap.add_video_icon);
        placeholder.setTitle("15秒视频");
        return placeholder;
    }

    private void showVideoSourceDialog() {
        if (null == videoSourceDialog) {
            videoSourceDialog = new ChatMenuDialog().createWithoutTitle(mContext, "录像", "本地视频");
        }
        videoSourceDialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                // Option 1 records with the camera and needs camera plus microphone permission;
                // option 2 picks a stored video and needs storage permission.
                if (which == 1) {
                    openWithPermission(VideoRecordActivity.class, Permission.CAMERA, Permission.RECORD_AUDIO);
                } else if (which == 2) {
                    openWithPermission(VideoSelectActivity.class, Permission.Group.STORAGE);
                }
            }
        }).show();
    }

    private void openWithPermission(final Class<?> screen, String... permissions) {
        AndPermission.with(mContext).permission(permissions).rationale(new PermissionRationaleDialog()).onGranted(new Action() {
            @Override
            public void onAction(List<String> granted) {
                startActivity(new Intent(mContext, screen));
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> denied) {
                // The denial message depends on the screen that was requested: camera and audio
                // for recording, storage otherwise.
                ToastUtils.showShort(screen == VideoRecordActivity.class ? "请允许录音，摄像头权限" : "请允许手机存储权限");
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty videoPath starts an upload; any other new Intent is ignored.
        String videoPath = intent.getStringExtra("videoPath");
        if (ObjectUtils.isNotEmpty(videoPath)) {
            uploadVideo(videoPath);
        }
    }

    private void uploadVideo(final String videoPath) {
        showLoading("正在上传");
        WPTHttpManager.getInstance().get("/app/v1.0/qiniu/upload-token", null, QiniuUploadTokenModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // A non-zero code is treated like an empty token: the loading view is hidden and
                // nothing is uploaded.
                String uploadToken = response.getCode() == 0 ? ((QiniuUploadTokenModel) response.getData()).getData().getUptoken() : null;
                if (ObjectUtils.isEmpty(uploadToken)) {
                    hideLoading();
                    return;
                }
                new VideoUploader(new VideoUploader.VideoUploadCallback() {
                    @Override
                    public void onProgress(final double progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is a fraction, so 0.456 is shown as 正在上传45%. The update
                                // is posted to the UI thread because the uploader calls back on
                                // its own thread.
                                showLoading("正在上传" + (int) (progress * 100) + "%");
                            }
                        });
                    }

                    @Override
                    public void onComplete(boolean success, String requestTag, final String serverId) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The result depends only on a non-empty serverId; the success
                                // flag is not checked. On failure the loading view is simply
                                // hidden and the slot stays as it was.
                                if (ObjectUtils.isNotEmpty(serverId)) {
                                    WorksModel video = new WorksModel();
                                    video.setType(2);
                                    video.setServerId(serverId);
                                    // localId holds a frame-image URL built from serverId, giving
                                    // the cell a thumbnail without the local file.
                                    video.setLocalId("https://media.example/" + serverId + "?vframe/jpg/offset/2");
                                    // 视频总在最后一格
                                    worksAdapter.setData(worksAdapter.getData().size() - 1, video);
                                }
                            }
                        });
                    }
                }).uploadVideoRaw(videoPath, uploadToken, videoPath, "");
            }
        });
    }

    @Override
    protected void clickRightBtn() {
        // The text is trimmed first, so a description of only spaces counts as empty and blocks
        // publishing.
        String content = etWorksContent.getText().toString().trim();
        if (ObjectUtils.isEmpty(content)) {
            ToastUtils.showShort("请确保内容填写完善");
            return;
        }
        List<String> imgList = new ArrayList<>();
        String video = "";
        // Type 0 cells are photos and are sent in grid order. A type 2 cell is the uploaded video.
        // Placeholders are skipped.
        for (WorksModel works : worksAdapter.getData()) {
            if (works.getType() == 0) {
                imgList.add(works.getServerId());
            } else if (works.getType() == 2) {
                video = works.getServerId();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // The photo server ids are sent as one JSON string produced by JsonUtils, not as repeated
        // parameters.
        params.put("imgList", JsonUtils.toJson(imgList));
        params.put("video", video);
        params.put("appSource", "android");
        WPTHttpManager.getInstance().post("/app/v1.0/unitary/to-goods-publish-l", params, ToGoodsPublishModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Only code 0 moves on. Any other code leaves the form open with the user's input
                // intact.
                if (response.getCode() == 0) {
                    String goodsId = ((ToGoodsPublishModel) response.getData()).getData().getGoodsId();
                    // The goodsId is appended as a query parameter to the sale-setting route. The
                    // screen then finishes, so pressing back from the web page does not return to
                    // this form.
                    WebNavigator.getInstance().open(mContext, WPTHrefBean.getInstance().getRouteBean().getUnitary_saleSetting() + "?goodsId=" + goodsId);
                    finish();
                }
            }
        });
    }
}
