/*
 * Runs the first step of publishing a goods listing. The form has a title field, a description
 * field held in the list header, and a four-column grid. Grid items are uploaded images (type 0),
 * add-buttons (type 1) and a video slot (type 2) placed last. The form is first seeded from a
 * per-saleType draft in SharedPreferences, then overwritten with the server detail through
 * loadGoodsDetail and fillForm when a goods id exists. Images come through PhotoPicker and
 * PhotoUploader, and a recorded or chosen video arrives as a path in onNewIntent and is uploaded
 * with a fetched token. submitGoods saves to the server and opens the spec page, after which
 * onResume reloads the detail, while an OK result from that page clears the draft and closes this
 * one.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jaeger.library.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTMusicInitInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.GoodsPublishSpecModel;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.brabenor.wpt.wptnative.model.QiniuUploadTokenModel;
import com.brabenor.wpt.wptnative.model.ToGoodsPublishModel;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.webview.LocalVideoActivity;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.PhotoUploader;
import com.brabenor.wpt.wptnative.report.TxPhotoSignManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.AgreementDialog;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.LoadingDialog;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.library.media.video.VideoUploader;
import com.evrenor.library.permission.PermissionRationaleDialog;
import com.evrenor.library.permission.PermissionUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import net.nightwhistler.htmlspanner.HtmlClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品发布：规格、视频
 */
public class WorkReleaseSpecActivity extends BaseActivity implements HtmlClickListener {

    /**
     * Title input; every edit re-runs refreshSubmitState through the watcher added in initViews.
     */
    @BindView(R.id.et_works_title)
    EditText etWorksTitle;
    /**
     * Description input; it has no binding annotation because it lives in the adapter header view
     * and is looked up by initViews after inflating that header, so it stays null until initViews
     * has run.
     */
    EditText etWorksContent;
    /**
     * Four-column grid that shows the image items, the add-image button and the video slot.
     */
    @BindView(R.id.rv_works)
    RecyclerView rvWorks;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Owns the grid's list; most helpers here scan its data by item type (0 image, 1 button, 2
     * video) rather than by position, except the places that rely on the video slot being last.
     */
    private WorksAdapter worksAdapter;
    /**
     * Passed as the rationale step of every AndPermission request; created in onCreate, so
     * permission requests made from grid clicks always find it set.
     */
    private PermissionRationaleDialog permissionDialog;

    /**
     * Built lazily on first showAgreement and released and nulled in onStop when the page is
     * finishing.
     */
    private AgreementDialog agreementDialog;
    private AlertDialog realNameDialog;
    /**
     * Real-name flag copied from each successful detail load; when false, tapping the video slot
     * shows the real-name dialog instead of the video source menu.
     */
    private boolean isVerified;
    /**
     * Two-option menu (record or local video), created once and reused with a fresh listener on
     * each showing.
     */
    private ChatMenuDialog videoMenuDialog;
    /**
     * Progress dialog shared by the video upload flow; showUploadingDialog creates it, so it
     * exists before uploadVideo's callbacks dismiss or update it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request code for the spec setting page; onActivityResult compares it to decide that an OK
     * result means the whole publish flow is done.
     */
    private int requestCodeSpec = 100;
    /**
     * Single validation dialog reused for all three empty-field messages; only its title text
     * changes between them.
     */
    private ChatMenuDialog tipDialog;
    // 已经发布过的商品
    private String goodsId;
    // 添加的作品内容图片
    private ArrayList<WorksModel> uploadedImages;
    /**
     * Created with the first error message only; later calls update its text through setFirstText.
     */
    private ChatMenuDialog errorDialog;

    // onResume 时恢复页面用户操作缓存
    private int pendingAction = 0;
    // 重新拉取详情时保留的视频本地Id
    private String pendingVideoLocalId;
    // 1：plus版；2：普通商品
    private int saleType;

    /**
     * Chooses which screen opens after permission is granted and which toast is shown on denial;
     * camera is handled as a no-op on grant.
     */
    private enum MediaType {
        camera, video, cameraPhoto, videoPhoto
    }

    /**
     * Needed to record video: camera plus microphone.
     */
    private String[] recordPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Storage group used both for picking photos and for choosing a local video.
     */
    private String[] storagePermissions = Permission.Group.STORAGE;


    /**
     * 拖拽监听
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };

    /**
     * 拼接图片地址
     */
    private String buildImageUrl(String domain, String filename) {
        // Empty result is returned when either part is missing, so callers can skip the item with
        // a single emptiness check.
        String url = "";
        try {
            if (ObjectUtils.isEmpty(domain) || ObjectUtils.isEmpty(filename)) {
                return url;
            } else {
                // Inserts a fixed "img/" folder between the domain and the file name, e.g. domain
                // "D/" and file "a.jpg" give "D/img/a.jpg"; the domain is expected to end with a
                // slash.
                url = domain + "img/" + filename;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取商品详情
     */
    private void loadGoodsDetail(int actionFlag) {
        // The request is sent with whatever goodsId currently holds, including null on a page
        // opened for a new goods.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);

        // The result is applied in the callback; actionFlag 1 fills the form, actionFlag 2 only
        // updates isVerified.
        WPTHttpManager.getInstance().get("/app/v1.0/standardgoodsmanage/goods-publish-l", params, GoodsPublishSpecModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // A non-zero transport code wipes the form back to the two buttons and shows the
                // blocking error dialog, whose confirm button sends the user to the main page.
                if (response.getCode() != 0) {
                    resetForm();
                    showErrorDialog(response.getMsg());
                } else {
                    GoodsPublishSpecModel goodsPublishSpecModel = (GoodsPublishSpecModel) response.getData();
                    // Both the body and its own code must be good before anything changes;
                    // otherwise only the submit state is refreshed below.
                    if (ObjectUtils.isNotEmpty(goodsPublishSpecModel.getData()) && goodsPublishSpecModel.getCode() == 0) {

                        // Read before the flag check so that both reload modes update the
                        // real-name state used by the video slot.
                        isVerified = goodsPublishSpecModel.getData().isIsVerify();

                        // The event-bus refresh (event 3) takes this path so that text the user is
                        // typing is not replaced by server data; it also skips refreshSubmitState.
                        if (2 == actionFlag) {
                            // 只刷新认证状态，不覆盖表单数据
                            return;
                        }

                        GoodsPublishSpecModel.DataBean.GoodsBean goodsBean = goodsPublishSpecModel.getData().getGoods();
                        if (ObjectUtils.isNotEmpty(goodsBean)) {
                            // A new goods (no id) keeps the draft restored from SharedPreferences
                            // instead of server fields.
                            if (ObjectUtils.isNotEmpty(goodsId)) {
                                String title = goodsBean.getTitle();
                                String content = goodsBean.getContent();
                                ArrayList<WorksModel> uploadImages = new ArrayList<>();

                                List<String> imgList = goodsBean.getImgList();
                                String cdnurl = goodsBean.getCdnurl();
                                // Each non-empty file name becomes an image item whose server id
                                // is the bare file name (sent back in imgList on submit) and whose
                                // local id is the full CDN address used for display and zoom.
                                for (int i = 0; i < imgList.size(); i++) {
                                    if (ObjectUtils.isNotEmpty(imgList.get(i))) {
                                        String imageUrl = buildImageUrl(cdnurl, imgList.get(i));
                                        if (ObjectUtils.isNotEmpty(imageUrl)) {
                                            WorksModel worksModel = new WorksModel();
                                            worksModel.setType(0);
                                            worksModel.setServerId(imgList.get(i)); // 服务器返回的图片Id
                                            worksModel.setLocalId(imageUrl);
                                            uploadImages.add(worksModel);
                                        }
                                    }
                                }

                                WorksModel workVideo = null;
                                // A video is rebuilt only when both a cover and a video key exist;
                                // otherwise fillForm puts the empty video placeholder in the slot.
                                if (ObjectUtils.isNotEmpty(goodsBean.getVideoCover()) && ObjectUtils.isNotEmpty(goodsBean.getVideo())) {
                                    // 如果有视频的话
                                    workVideo = new WorksModel();
                                    workVideo.setType(2);
                                    workVideo.setServerId(goodsBean.getVideo());
                                    // After returning from the spec page, the local id captured by
                                    // prepareAndLoad is used once, then cleared so a later reload
                                    // falls back to the server cover.
                                    if (ObjectUtils.isNotEmpty(pendingVideoLocalId)) {
                                        // 优先使用之前保存的视频本地Id
                                        workVideo.setLocalId(pendingVideoLocalId);
                                        pendingVideoLocalId = "";
                                    } else {
                                        workVideo.setLocalId(goodsBean.getVideoCover());
                                    }
                                    workVideo.setVideoUrl(goodsBean.getVideoUrl());
                                }
                                // Replaces title, description and the whole grid list in one step.
                                fillForm(title, content, uploadImages, workVideo);
                            }
                        }
                    }

                    // Runs after a fill and also after an empty body, so the next button always
                    // reflects the final form.
                    refreshSubmitState();
                }
            }
        }, false);
    }

    /**
     * 单独权限判断
     *
     * @param mediaType
     */
    private void requestMediaPermission(final Enum mediaType, final String[] permissions) {
        // The rationale dialog is shown when the system asks for an explanation; the grant and
        // deny branches both key off the same mediaType value.
        AndPermission.with(mContext)
                .permission(permissions)
                .rationale(permissionDialog)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> granted) {
                        // The granted list is not inspected here; onPermissionGranted checks the
                        // full permission array itself before opening anything.
                        onPermissionGranted(mediaType, permissions);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Denial gives a type-specific toast; a camera-and-audio denial for
                        // recording names both permissions.
                        if (MediaType.video == mediaType) {
                            ToastUtils.showShort("请允许录音，摄像头权限");
                        } else if (MediaType.camera == mediaType) {
                            ToastUtils.showShort("请允许摄像头权限");
                        } else if (MediaType.cameraPhoto == mediaType || MediaType.videoPhoto == mediaType) {
                            ToastUtils.showShort("请允许手机存储权限");
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when this page is brought back with a new intent, for example after video
        // recording or selection.
        super.onNewIntent(intent);

        // 带回视频路径时上传视频
        String videoPath = intent.getStringExtra("videoPath");
        // Only a non-empty path starts an upload; the loading dialog is shown first because
        // uploadVideo's callbacks dismiss and update it without creating it.
        if (ObjectUtils.isNotEmpty(videoPath)) {
            showUploadingDialog("正在上传");
            uploadVideo(videoPath);
        }

        // 更新商品Id
        String goodsIdLocal = intent.getStringExtra("goodsId");
        // An incoming goods id replaces the current one, so later submits and detail loads target
        // that goods; an empty extra leaves the current id untouched.
        if (ObjectUtils.isNotEmpty(goodsIdLocal)) {
            goodsId = goodsIdLocal;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 从规格设置页返回后重新加载商品详情
        if (pendingAction != 0) {
            prepareAndLoad(pendingAction);
            pendingAction = 0;
        }
    }


    /**
     * 填充其余表单数据
     */
    private void fillForm(String title, String content, ArrayList<WorksModel> uploadImages, WorksModel workVideo) {
        // 标题
        if (etWorksTitle != null) {
            // An empty title clears the field; a non-empty one puts the cursor at its end so
            // typing continues after the loaded text.
            if (ObjectUtils.isEmpty(title)) {
                etWorksTitle.setText("");
            } else {
                etWorksTitle.setText(title);
                etWorksTitle.setSelection(title.length());
            }
        }

        // 描述
        if (etWorksContent != null) {
            if (ObjectUtils.isEmpty(content)) {
                etWorksContent.setText("");
            } else {
                etWorksContent.setText(content);
                etWorksContent.setSelection(content.length());
            }
        }

        // The list is rebuilt as images, then an add button while there are fewer than 9 images,
        // then the video slot; e.g. 3 images give 5 items and 9 images give 10 items with no
        // button.
        if (worksAdapter != null) {
            ArrayList<WorksModel> models = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(uploadImages)) {
                models.addAll(uploadImages);
            }
            // 9张图片上限
            if (ObjectUtils.isEmpty(uploadImages) || uploadImages.size() < 9) {
                // 添加图片按钮
                models.add(createAddImageItem());
            }
            if (ObjectUtils.isNotEmpty(workVideo)) {
                models.add(workVideo);
            } else {
                // 添加视频按钮
                models.add(createVideoPlaceholder("15秒视频"));
            }
            worksAdapter.setNewData(models);
        }
    }

    /**
     * 重置表单
     */
    private void resetForm() {
        // 标题
        if (etWorksTitle != null) {
            // Clears both text fields and leaves the grid with only the add-image button and the
            // empty video placeholder.
            etWorksTitle.setText("");
        }

        // 描述
        if (etWorksContent != null) {
            etWorksContent.setText("");
        }

        if (worksAdapter != null) {
            // Exactly two items remain, so helpers that read size-2 and size-1 still find the add
            // button and the video slot.
            ArrayList<WorksModel> models = new ArrayList<>();
            {
                // 添加图片按钮
                models.add(createAddImageItem());
                // 添加视频按钮
                models.add(createVideoPlaceholder("15秒视频"));
            }
            worksAdapter.setNewData(models);
        }
    }

    /**
     * 添加图片按钮
     */
    private WorksModel createAddImageItem() {
        // Type 1 marks a non-image slot; the click handler tells it apart from the video
        // placeholder only by its icon resource.
        WorksModel workItem = new WorksModel();
        workItem.setType(1);
        workItem.setWorksResId(R.mipmap.add_image_icon);
        workItem.setTitle("添加图片");
        return workItem;
    }

    /**
     * 添加视频按钮
     */
    private WorksModel createVideoPlaceholder(String title) {
        // Also type 1, so hasImage and getImageServerIds ignore it; the add_video_icon resource is
        // what the click handler uses to open the video flow.
        WorksModel workItem = new WorksModel();
        workItem.setType(1);
        workItem.setWorksResId(R.mipmap.add_video_icon);
        workItem.setTitle(title);
        return workItem;
    }

    /**
     * @param needPrepare true：保存后进入规格设置页；false：保存草稿后关闭页面
     */
    private void submitGoods(boolean needPrepare) {
        // Shows the matching tip dialog and stops on an empty title, empty description or no
        // image.
        if (isFormInvalid()) {
            // 输入验证失败
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        // 如果没有保存过商品，则已发布过商品Id为空
        if (ObjectUtils.isNotEmpty(goodsId)) {
            params.put("goodsId", goodsId);
        } else {
            params.put("goodsId", "");
        }

        params.put("title", etWorksTitle.getText().toString().trim());
        params.put("content", etWorksContent.getText().toString().trim());
        // Fixed request fields sent with every save, whatever the form state.
        params.put("depotPrId", "");
        params.put("depotUserId", "0");
        params.put("type", "normal"); // 默认参数

        // Concatenation turns the int into text, e.g. 2 becomes "2".
        params.put("saleType", saleType + ""); // 1：plus版；2：普通商品

        params.put("appSource", "android");

        // 图片的服务器Id
        List<String> imgList = getImageServerIds();
        if (ObjectUtils.isNotEmpty(imgList)) {
            params.put("imgList", JsonUtils.toJson(imgList));
        }

        // Sent with the ".mp4" suffix added by getPendingVideoServerId; left out when no video
        // item has a server id.
        String videoId = getPendingVideoServerId();
        if (ObjectUtils.isNotEmpty(videoId)) {
            params.put("video", videoId);
        }

        WPTHttpManager.getInstance().post("/app/v1.0/standardgoodsmanage/to-goods-publish-l", params, ToGoodsPublishModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Only a success with a non-empty goods id continues; any other response leaves
                // the page as it is without a message.
                if (response.getCode() == 0) {
                    ToGoodsPublishModel toGoodsPublishModel = (ToGoodsPublishModel) response.getData();
                    if (ObjectUtils.isNotEmpty(toGoodsPublishModel.getData()) && toGoodsPublishModel.getCode() == 0) {
                        if (ObjectUtils.isNotEmpty(toGoodsPublishModel.getData().getGoodsId())) {
                            // 已发布过的商品Id
                            goodsId = toGoodsPublishModel.getData().getGoodsId();
                            // true comes from the next button and opens the spec page; false saves
                            // the draft and closes this page.
                            if (needPrepare) {
                                // 返回时重新加载商品详情
                                pendingAction = 1;

                                Intent intent = new Intent(mContext, SaleSpecSettingActivity.class);
                                intent.putExtra("goodsId", goodsId);
                                intent.putExtra("saleType", saleType);
                                // Started for a result so that an OK from the spec page reaches
                                // onActivityResult, which clears the draft cache and closes this
                                // page.
                                startActivityForResult(intent, requestCodeSpec);
                            } else {
                                ToastUtils.showShort("草稿已保存\n可在草稿箱查看");
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 准备发送请求
     *
     * @param actionFlag 1：先保存视频本地Id再加载商品详情；2：只刷新认证状态
     */
    private void prepareAndLoad(int actionFlag) {
        // Flag 1 captures the current video's local id before the reload, because the server
        // detail only returns the cover and loadGoodsDetail prefers this saved value.
        if (1 == actionFlag) {
            pendingVideoLocalId = getPendingVideoLocalId();
        }
        loadGoodsDetail(actionFlag);
    }

    /**
     * 权限判断准备的部分数据
     */
    private boolean onPermissionGranted(Enum mediaType, String[] permissions) {
        // Permissions are rechecked with PermissionUtils even though AndPermission already
        // reported them granted; nothing opens if the check fails, and the result is returned to
        // the caller.
        boolean isPermissionAvailable = false;
        if (PermissionUtils.hasPermissions(getApplicationContext(), permissions)) {
            isPermissionAvailable = true;
            // Recording and choosing a local video open their own screens; the chosen video path
            // later comes back through onNewIntent.
            if (MediaType.video == mediaType) {
                Intent intent = new Intent(this, VideoRecordActivity.class);
                startActivity(intent);
            } else if (MediaType.videoPhoto == mediaType) {
                Intent intent = new Intent(this, VideoSelectActivity.class);
                startActivity(intent);
            } else if (MediaType.camera == mediaType) {

            } else if (MediaType.cameraPhoto == mediaType) {

                // Requests a sign with no callback before the picker opens.
                TxPhotoSignManager.getInstance().requestSign(null);

                // With an empty adapter all 9 photos may be picked; otherwise 11 minus the item
                // count, since the list holds images plus the add button and the video slot, e.g.
                // 3 images + 2 items = 5 gives 11 - 5 = 6.
                int leftCount = 9;
                if (worksAdapter != null && ObjectUtils.isNotEmpty(worksAdapter.getData())) {
                    // 包括添加按钮，表示还能加几个
                    leftCount = 11 - worksAdapter.getData().size();
                }

                // Results come back through onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(leftCount)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(true)
                        .start(mActivity, PhotoPicker.REQUEST_CODE);
            }
        }
        return isPermissionAvailable;
    }

    @Override
    protected void clickLeftBtn() {
        // Hides the keyboard before leaving; the draft is saved to SharedPreferences before finish
        // so the same saleType can restore it next time.
        KeyboardUtils.hideSoftInput(etWorksContent);
        saveDraftToSp();
        finish();
    }

    @Override
    protected void clickRightBtn() {
        KeyboardUtils.hideSoftInput(etWorksContent);
        // Validation runs inside submitGoods, so this button still checks the form even if it is
        // tapped while enabled.
        submitGoods(true);
    }

    /**
     * 读取图片的服务器Id
     *
     * @return
     */
    private List<String> getImageServerIds() {
        // Collects every type-0 item's server id in list order, so dragging items changes the
        // order sent to the server; on any exception the ids gathered so far are returned.
        List<String> imgList = new ArrayList<>();
        try {
            if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel globalModel = worksAdapter.getData().get(i);
                    if (globalModel.getType() == 0) {
                        imgList.add(worksAdapter.getData().get(i).getServerId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgList;
    }

    /**
     * Returns the first video item with a server id, adding ".mp4" when missing, e.g. "abc"
     * becomes "abc.mp4"; returns an empty string when there is none or on an exception.
     */
    private String getPendingVideoServerId() {
        try {
            if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel pendingVideoModel = worksAdapter.getData().get(i);
                    if (pendingVideoModel != null && 2 == pendingVideoModel.getType()) {
                        String serverId = pendingVideoModel.getServerId();
                        if (ObjectUtils.isNotEmpty(serverId)) {
                            if (serverId.endsWith(".mp4")) {
                                return serverId;
                            } else {
                                return serverId + ".mp4";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 显示上传进度框
     */
    private void showUploadingDialog(String title) {
        // Created once and reused, so repeated uploads share one dialog object.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog().init(mContext);
        }
        loadingDialog.showMessage(title);
    }

    /**
     * Returns the first non-empty local id of a video item, which for uploaded videos is the
     * cover-frame address set in setUploadedVideo; returns an empty string when there is none.
     */
    private String getPendingVideoLocalId() {
        try {
            if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel pendingVideoModel = worksAdapter.getData().get(i);
                    if (pendingVideoModel != null && 2 == pendingVideoModel.getType()) {
                        String localId = pendingVideoModel.getLocalId();
                        if (ObjectUtils.isNotEmpty(localId)) {
                            return localId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void uploadVideo(final String videoPath) {
        // A fresh upload token is fetched for each video; any failure only dismisses the loading
        // dialog, and the video slot keeps its earlier item.
        WPTHttpManager.getInstance().get("/app/v1.0/qiniu/upload-token", null, QiniuUploadTokenModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0) {
                    // 失败
                    loadingDialog.dismiss();
                } else {
                    QiniuUploadTokenModel qiniuUploadTokenModel = (QiniuUploadTokenModel) response.getData();
                    // The token is read from the body without a body-level code check; an empty
                    // token ends the flow like a failed request.
                    String uptoken = qiniuUploadTokenModel.getData().getUptoken();
                    if (ObjectUtils.isEmpty(uptoken)) {
                        // token获取失败
                        loadingDialog.dismiss();
                    } else {
                        VideoUploader videoUploader = new VideoUploader(new VideoUploader.VideoUploadCallback() {
                            @Override
                            public void onProgress(final double progress) {
                                // Posted to the UI thread so the dialog is updated there whichever
                                // thread the uploader reports on; progress is a fraction, e.g.
                                // 0.426 shows "正在上传42%".
                                WorkReleaseSpecActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String updateText = (int) (progress * 100) + "%";
                                        loadingDialog.showMessage("正在上传" + updateText);
                                    }
                                });
                            }

                            @Override
                            public void onComplete(boolean isOk, String resKey, final String videoId) {

                                // Dismisses the dialog whether or not the upload succeeded; only a
                                // non-empty returned id replaces the video slot.
                                WorkReleaseSpecActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        if (ObjectUtils.isNotEmpty(videoId)) {
                                            setUploadedVideo(videoId);
                                        }
                                    }
                                });
                            }
                        });
                        // The local path is passed both as the file to upload and as the third
                        // argument.
                        videoUploader.uploadVideoRaw(videoPath, uptoken, videoPath, "");
                    }
                }
            }
        });

    }

    @Override
    public void onHtmlImageClick(String tag) {

    }

    @Override
    public void onHtmlLinkClick(String s) {
        // Links tapped in rendered HTML are opened through the app's router.
        JumpRouter.openUrl(mContext, s);
    }

    private void initTitleBar() {
        // The right button starts in the dimmed color; refreshSubmitState later enables and
        // brightens it once the form is complete.
        initBaseTitle("发布商品", "下一步");
        tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));
    }

    /**
     * 视频上传成功后替换视频项
     *
     * @param videoServerId 上传后返回的视频Id
     */
    private void setUploadedVideo(String videoServerId) {
        // Skipped when the list is empty or the id is empty.
        if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData()) && ObjectUtils.isNotEmpty(videoServerId)) {
            WorksModel pendingVideoModel = new WorksModel();
            pendingVideoModel.setType(2);
            // The server id gets the same ".mp4" normalisation as getPendingVideoServerId, so a
            // save sends the same key either way.
            if (videoServerId.endsWith(".mp4")) {
                pendingVideoModel.setServerId(videoServerId);
            } else {
                pendingVideoModel.setServerId(videoServerId + ".mp4");
            }
            // The local id becomes a cover image address built from the media host, the raw id and
            // a frame query; getPendingVideoLocalId and saveDraftToSp later read this value.
            pendingVideoModel.setLocalId("https://media.shop.example/" + videoServerId + "?vframe/jpg/offset/2");

            // 取消上传动画
            loadingDialog.dismiss();
            // 替换最后一项
            worksAdapter.setData(worksAdapter.getData().size() - 1, pendingVideoModel);
        }
    }


    /**
     * 表单验证，失败时弹框提示
     *
     * @return 表单验证是否失败，true失败，false成功
     */
    private boolean isFormInvalid() {
        try {
            // The three checks run in order and only the first failure is shown, with the same
            // dialog whose title is updated each time.
            String title = etWorksTitle.getText().toString().trim();
            String content = etWorksContent.getText().toString().trim();

            if (ObjectUtils.isEmpty(title)) {
                // The dialog is created with whichever message fails first, so the title is set
                // again on every failure to show the current message.
                if (tipDialog == null) {
                    tipDialog = new ChatMenuDialog().createSimple(mContext, "标题不能为空!", "知道了");
                    tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
                }
                tipDialog.getTitleView().setText("标题不能为空!");
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return true;
            } else if (ObjectUtils.isEmpty(content)) {
                if (tipDialog == null) {
                    tipDialog = new ChatMenuDialog().createSimple(mContext, "描述不能为空!", "知道了");
                    tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
                }
                tipDialog.getTitleView().setText("描述不能为空!");
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return true;
            } else if (!hasImage()) {
                if (tipDialog == null) {
                    tipDialog = new ChatMenuDialog().createSimple(mContext, "图片最少有一个!", "知道了");
                    tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
                }
                tipDialog.getTitleView().setText("图片最少有一个!");
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when all checks pass, and also after an exception in the checks, in which case
        // submitting continues.
        return false;
    }

    /**
     * 添加作品按钮是否有图片
     */
    private boolean hasImage() {
        // True as soon as any type-0 item exists; add buttons, the video placeholder and a video
        // item never count.
        try {
            if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel globalModel = worksAdapter.getData().get(i);
                    if (globalModel.getType() == 0) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载音频接口
     */
    static void loadMusicInit() {
        // Static, and not bound to this page; a successful response is cached in the
        // WPTMusicInitInfo singleton, and failures are ignored.
        WPTHttpManager.getInstance().get("/app/v1.0/music/get-music-init", MusicInitModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    MusicInitModel model = (MusicInitModel) response.getData();
                    if (ObjectUtils.isNotEmpty(model) && model.getCode() == 0) {
                        WPTMusicInitInfo.getInstance().writeMusicModel(model);
                    }
                }
            }
        });
    }

    private void showErrorDialog(String message) {
        // Made non-cancelable on creation, so the user must use the dialog's button; the positive
        // button opens the main page.
        if (errorDialog == null) {
            errorDialog = new ChatMenuDialog().createSimple(mContext, message, "知道了");
            errorDialog.getDialog().setCancelable(false);
            errorDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
            errorDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                    }
                }
            });
        }
        // Needed because the dialog is reused and only holds its first message from creation.
        errorDialog.setFirstText(message);

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    protected String getPageRoute() {
        // The route depends on goodsId and saleType, e.g. saleType 2 gives
        // "<standardGoods>?type=2" for a new goods and "<standardGoods>/g1?type=2" for goods "g1".
        if (ObjectUtils.isEmpty(goodsId)) {
            return WPTHrefBean.getInstance().getRouteBean().getStandardGoods() + "?type=" + saleType;
        } else {
            return WPTHrefBean.getInstance().getRouteBean().getStandardGoods() + "/" + goodsId + "?type=" + saleType;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos are uploaded first; the grid only changes after every upload result holds
        // both a local id and a server id.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            PhotoUploader.getInstance().onPhotosPicked(mContext, data, new PhotoUploader.UploadCallback() {
                @Override
                public void onUploadComplete(List<HashMap<String, String>> completeUploadMaps) {
                    if (!ObjectUtils.isEmpty(completeUploadMaps) && worksAdapter != null) {
                        ArrayList<WorksModel> uploadWorksList = new ArrayList<>();
                        for (int i = 0; i < completeUploadMaps.size(); i++) {
                            String localId = completeUploadMaps.get(i).get("localId");
                            String serverId = completeUploadMaps.get(i).get("serverId");
                            // One incomplete result drops the whole batch, so no picked image is
                            // added.
                            if (ObjectUtils.isEmpty(localId) || ObjectUtils.isEmpty(serverId)) {
                                // 上传不成功
                                return;
                            } else {
                                WorksModel uploadWorkModel = new WorksModel();
                                uploadWorkModel.setType(0);
                                uploadWorkModel.setLocalId(localId);
                                uploadWorkModel.setServerId(serverId);
                                uploadWorksList.add(uploadWorkModel);
                            }
                        }

                        // 倒数第二的位置
                        worksAdapter.addData(worksAdapter.getData().size() - 2, uploadWorksList);

                        // 9 images plus the button and the video make 11 items; the button at
                        // size-2 is then removed, e.g. 8 images + 2 items + 1 new = 11, so index 9
                        // goes.
                        if (worksAdapter.getData().size() >= 11) {
                            // 满了，就不需要添加按钮了
                            worksAdapter.remove(worksAdapter.getData().size() - 2);
                        }
                        // 刷新发布状态
                        refreshSubmitState();
                    }
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == requestCodeSpec) {
            // An OK from the spec page means the goods was handled there, so the local draft for
            // this saleType is cleared and this page closes.
            clearSpCache();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the views that initViews uses.
        setContentView(R.layout.activity_work_release_spec);

        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));

        ButterKnife.bind(this);

        // The guard avoids registering twice, which EventBus rejects. Unregistering happens in
        // onStop once the page is finishing, or otherwise in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before initViews, because the restore step picks a draft by saleType and treats a
        // present goodsId differently.
        goodsId = getIntent().getStringExtra("goodsId");
        uploadedImages = (ArrayList<WorksModel>) getIntent().getSerializableExtra("uploadImgList");
        // 1:plus版；2:普通版
        saleType = getIntent().getIntExtra("saleType", 0);

        initTitleBar();
        initViews();

        permissionDialog = new PermissionRationaleDialog();

        // Runs after initViews, because fillForm only rebuilds the grid when the adapter already
        // exists; with a null goodsId this reload keeps the draft form.
        loadGoodsDetail(1);

        loadMusicInit();

    }

    @OnClick({R.id.tv_show_agreement})
    public void onViewClicked(View view) {
        // Only the agreement link is handled here.
        switch (view.getId()) {
            case R.id.tv_show_agreement:
                showAgreement();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases dialogs and the photo uploader only when the page is really closing, so a page
        // that is just hidden keeps them.
        if (this.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.release();
            }
            EventBus.getDefault().unregister(this);
            if (agreementDialog != null) {
                agreementDialog.release();
                agreementDialog = null;
            }
            if (videoMenuDialog != null) {
                videoMenuDialog.dismiss();
                videoMenuDialog = null;
            }
            PhotoUploader.getInstance().release();
            LayoutDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The guard keeps unregister from running again after onStop already did it on finish.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventModel) {
        if (eventModel != null) {
            // Event 3 only refreshes the real-name flag; event 5 clears the draft, closes any
            // layout dialog and opens the main page.
            switch (eventModel.getEvent()) {
                case 3: {
                    loadGoodsDetail(2);
                    break;
                }
                case 5: {
                    clearSpCache();
                    LayoutDialog.dismiss();
                    startActivity(new Intent(mContext, MainActivity.class));
                    break;
                }
            }
        }
    }

    /**
     * 清除本地缓存数据
     */
    private void clearSpCache() {
        // Clears all five draft keys of the current saleType by writing empty strings; the other
        // type's draft is kept.
        if (1 == saleType) {
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_title", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_content", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_localid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_serverid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_videourl", "");
        } else {
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_title", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_content", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_localid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_serverid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_videourl", "");
        }
    }

    /**
     * 保存数据到sp
     */
    private void saveDraftToSp() {
        // Only title, description and one video are saved; images are not kept in
        // SharedPreferences.
        String content = etWorksContent.getText().toString().trim();
        String title = etWorksTitle.getText().toString().trim();
        if (1 == saleType) {
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_title", title);
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_content", content);
            // 初始化
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_localid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_serverid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_videourl", "");
        } else {
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_title", title);
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_content", content);
            // 初始化
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_localid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_serverid", "");
            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_videourl", "");
        }

        try {
            if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel globalModel = worksAdapter.getData().get(i);
                    // Stops at the first type-2 item, whether or not its ids were complete enough
                    // to save.
                    if (globalModel != null && 2 == globalModel.getType()) {
                        // 视频
                        String videoLocalId = globalModel.getLocalId();
                        String videoServerId = globalModel.getServerId();
                        String videoUrl = globalModel.getVideoUrl();

                        if (1 == saleType) {
                            // A video is saved only with both ids present; the play URL is written
                            // only when known, so an empty one leaves the cleared value.
                            if (ObjectUtils.isNotEmpty(videoLocalId) && ObjectUtils.isNotEmpty(videoServerId)) {
                                SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_localid", videoLocalId);
                                SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_serverid", videoServerId);
                                if (ObjectUtils.isNotEmpty(videoUrl)) {
                                    SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_videourl", videoUrl);
                                }
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(videoLocalId) && ObjectUtils.isNotEmpty(videoServerId)) {
                                SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_localid", videoLocalId);
                                SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_serverid", videoServerId);
                                if (ObjectUtils.isNotEmpty(videoUrl)) {
                                    SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_videourl", videoUrl);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新填充缓存内容
     *
     */
    private void restorePlusCache() {
        // Empty cached values leave the fields as they are rather than clearing them.
        String currentTitle = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_title", "");
        if (ObjectUtils.isNotEmpty(currentTitle)) {
            etWorksTitle.setText(currentTitle);
            etWorksTitle.setSelection(etWorksTitle.getText().toString().length());
        }

        String currentContent = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_content", "");
        if (ObjectUtils.isNotEmpty(currentContent)) {
            etWorksContent.setText(currentContent);
            etWorksContent.setSelection(etWorksContent.getText().toString().length());
        }

        // Images passed in through the intent come first, followed by the add button and the video
        // placeholder.
        ArrayList<WorksModel> uploadedWorkModels = new ArrayList<>();
        // 先加入传入的图片
        if (ObjectUtils.isNotEmpty(uploadedImages)) {
            uploadedWorkModels.addAll(uploadedImages);
        }
        // 添加图片按钮
        uploadedWorkModels.add(createAddImageItem());
        // 添加视频按钮
        uploadedWorkModels.add(createVideoPlaceholder("15秒视频"));

        // With a goods id the cached video is ignored, because loadGoodsDetail replaces the grid
        // with server data.
        if (ObjectUtils.isNotEmpty(goodsId)) {
            // 会在loadGoodsDetail的时候重置新的内容
            worksAdapter.setNewData(uploadedWorkModels);
        } else {
            String videoLocalId = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_video_localid", "");
            String videoServerId = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_video_serverid", "");
            String videoUrl = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_plus_video_videourl", "");
            // The cached video replaces the placeholder in the last slot only when both ids were
            // saved.
            if (ObjectUtils.isNotEmpty(videoLocalId) && ObjectUtils.isNotEmpty(videoServerId)) {
                WorksModel pendingVideoModel = new WorksModel();
                pendingVideoModel.setType(2);
                pendingVideoModel.setServerId(videoServerId);
                pendingVideoModel.setLocalId(videoLocalId);
                pendingVideoModel.setVideoUrl(videoUrl);
                uploadedWorkModels.set(uploadedWorkModels.size() - 1, pendingVideoModel);
            }

            worksAdapter.setNewData(uploadedWorkModels);
        }

    }

    /**
     * 重新填充缓存内容
     *
     */
    private void restoreGoodsCache() {
        // Same steps as restorePlusCache, but using the ordinary goods keys.
        String currentTitle = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_goods_title", "");
        if (ObjectUtils.isNotEmpty(currentTitle)) {
            etWorksTitle.setText(currentTitle);
            etWorksTitle.setSelection(etWorksTitle.getText().toString().length());
        }

        String currentContent = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_goods_content", "");
        if (ObjectUtils.isNotEmpty(currentContent)) {
            etWorksContent.setText(currentContent);
            etWorksContent.setSelection(etWorksContent.getText().toString().length());
        }

        ArrayList<WorksModel> uploadedWorkModels = new ArrayList<>();
        // 先加入传入的图片
        if (ObjectUtils.isNotEmpty(uploadedImages)) {
            uploadedWorkModels.addAll(uploadedImages);
        }
        // Unlike the plus restore, the add button is left out when 9 or more images were passed
        // in.
        if (ObjectUtils.isEmpty(uploadedImages) || uploadedImages.size() < 9) {
            // 添加图片按钮
            uploadedWorkModels.add(createAddImageItem());
        }
        // 添加视频按钮
        uploadedWorkModels.add(createVideoPlaceholder("15秒视频"));

        if (ObjectUtils.isNotEmpty(goodsId)) {
            // 会在loadGoodsDetail的时候重置新的内容
            worksAdapter.setNewData(uploadedWorkModels);
        } else {
            String videoLocalId = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_goods_video_localid", "");
            String videoServerId = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_goods_video_serverid", "");
            String videoUrl = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_goods_video_videourl", "");
            if (ObjectUtils.isNotEmpty(videoLocalId) && ObjectUtils.isNotEmpty(videoServerId)) {
                WorksModel pendingVideoModel = new WorksModel();
                pendingVideoModel.setType(2);
                pendingVideoModel.setServerId(videoServerId);
                pendingVideoModel.setLocalId(videoLocalId);
                pendingVideoModel.setVideoUrl(videoUrl);
                uploadedWorkModels.set(uploadedWorkModels.size() - 1, pendingVideoModel);
            }

            worksAdapter.setNewData(uploadedWorkModels);
        }

    }

    private void initViews() {
        etWorksTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        // Items are laid out four per row; the description header is added to the adapter and so
        // sits above the grid items.
        rvWorks.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Created with no data; restore fills it below, and detail loading may replace it later.
        worksAdapter = new WorksAdapter(mContext, null);

        View head = LayoutInflater.from(mContext).inflate(R.layout.head_work_release_spec, null);
        etWorksContent = head.findViewById(R.id.et_works_content);
        etWorksContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        etWorksContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决EditText与列表的滑动冲突
                int action;
                // Stops the list from taking the touch stream while the finger is in the
                // description field, so the field can scroll its own text; the lock is lifted
                // again on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the EditText still handle the touch for cursor and
                // scrolling.
                return false;
            }
        });

        // The header must be set before the adapter is attached and filled.
        worksAdapter.setHeaderView(head);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(worksAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvWorks);

        // Items are dragged by their image view; true makes dragging start on a long press.
        worksAdapter.enableDragItem(itemTouchHelper, R.id.iv_works_image, true);

        worksAdapter.setOnItemDragListener(dragListener);
        rvWorks.setAdapter(worksAdapter);

        // 从sp缓存恢复
        if (1 == saleType) {
            restorePlusCache();
        } else {
            restoreGoodsCache();
        }

        refreshSubmitState();


        worksAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_works_image: {
                        if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            Intent intent = new Intent(mContext, VpZoomActivity.class);
                            // Sends every item's local id with the tapped position as the start
                            // index to the zoom viewer.
                            ArrayList<String> localIds = worksAdapter.getLocalIds();
                            intent.putExtra("image_urls", localIds);// 集合类型使用intent携带
                            intent.putExtra("image_index", position);
                            intent.putExtra("share_flag", 0);
                            startActivity(intent);
                        }
                        break;

                    }
                    case R.id.iv_works_close_image: {
                        if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // After the removal, size-2 must be the add button; when it is not
                            // (the list was full with 9 images), one is inserted just before the
                            // video slot, e.g. 10 items drop to 9 and a button is added at index
                            // 8.
                            worksAdapter.remove(position);
                            WorksModel lastPlaceholder = worksAdapter.getData().get(worksAdapter.getData().size() - 2);
                            if (lastPlaceholder == null || 1 != lastPlaceholder.getType()) {
                                worksAdapter.addData(worksAdapter.getData().size() - 1, createAddImageItem());
                            }
                            refreshSubmitState();
                        }
                        break;
                    }
                    case R.id.ll_works_spec: {
                        if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // Both slots are type 1, so the icon resource decides between the
                            // video flow and the photo picker.
                            if (R.mipmap.add_video_icon == worksAdapter.getData().get(position).getWorksResId()) {
                                AppConfig.flag = 2;
                                // Unverified users get the real-name prompt instead of the video
                                // source menu.
                                if (isVerified) {
                                    showVideoSourceMenu();
                                } else {
                                    showRealNameDialog();
                                }
                            } else if (R.mipmap.add_image_icon == worksAdapter.getData().get(position).getWorksResId()) {
                                // 读写权限
                                requestMediaPermission(MediaType.cameraPhoto, storagePermissions);
                            }
                        }
                        break;
                    }
                    case R.id.iv_works_video: {
                        WorksModel workModel = worksAdapter.getData().get(position);
                        // A known play URL is used directly; otherwise one is built from the media
                        // host and the server id.
                        if (!ObjectUtils.isEmpty(workModel.getVideoUrl())) {
                            Intent intent = new Intent(mContext, LocalVideoActivity.class);
                            intent.putExtra("url", workModel.getVideoUrl());
                            startActivity(intent);
                        } else {
                            // 通过服务器Id拼接播放地址
                            String videoServerId = worksAdapter.getData().get(position).getServerId();
                            if (ObjectUtils.isNotEmpty(videoServerId)) {
                                String videoPlayUrl;
                                // 补全.mp4后缀
                                if (videoServerId.endsWith(".mp4")) {
                                    videoPlayUrl = "https://media.shop.example/" + videoServerId;
                                } else {
                                    videoPlayUrl = "https://media.shop.example/" + videoServerId + ".mp4";
                                }

                                Intent intent = new Intent(mContext, LocalVideoActivity.class);
                                intent.putExtra("url", videoPlayUrl);
                                startActivity(intent);
                            }
                        }
                        break;
                    }
                    case R.id.iv_works_close_video: {
                        if (worksAdapter != null && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // Removing a video puts the placeholder back in the same slot, so the
                            // list keeps its length.
                            worksAdapter.setData(position, createVideoPlaceholder("15秒视频"));
                        }
                        break;
                    }
                }

            }
        });

    }

    private void showVideoSourceMenu() {
        if (videoMenuDialog == null) {
            videoMenuDialog = new ChatMenuDialog().createWithoutTitle(mContext, "录像", "本地视频");
        }
        // The listener is set again on each showing; option 1 records a video and option 2 picks a
        // local one, each behind its own permission set.
        videoMenuDialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                switch (which) {
                    case 1:
                        requestMediaPermission(MediaType.video, recordPermissions);//录像
                        break;
                    case 2:
                        requestMediaPermission(MediaType.videoPhoto, storagePermissions);//本地视频
                        break;
                }
            }
        }).show();
    }

    /**
     * 检测作品数据是否完整，如果完成则标题字体高亮，否则字体灰色
     */
    private void refreshSubmitState() {
        // The enabled state and the color always change together, so a dimmed button cannot be
        // tapped.
        if (canSubmit()) {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            tvRightBtn.setEnabled(true);
        } else {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));
            tvRightBtn.setEnabled(false);
        }
    }

    /**
     * 作品数据是否完整
     *
     * @return true:完整，false:不完整
     */
    private boolean canSubmit() {
        // Applies the same three conditions as isFormInvalid, without showing any dialog.
        String title = etWorksTitle.getText().toString().trim();
        String careerPlan = etWorksContent.getText().toString().trim();
        return (hasImage() && ObjectUtils.isNotEmpty(title) && ObjectUtils.isNotEmpty(careerPlan));
    }

    private void showAgreement() {
        // Built once; button 1 only closes it.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog().create(mContext);
            agreementDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    switch (which) {
                        case 1:
                            agreementDialog.dismiss();
                            break;
                    }
                }
            });
        }
        agreementDialog.show(true);
    }

    private void showRealNameDialog() {
        // Built once and then reused: a cancelable bottom sheet with full width and 10dp side
        // padding.
        if (realNameDialog == null) {
            realNameDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true).create();

            Window window = realNameDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            window.setWindowAnimations(R.style.dlg_bottom_style);//设置窗口弹出动画
            window.getDecorView().setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0); //消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_real_name_auth, null);
            realNameDialog.setView(view);

            TextView auth = view.findViewById(R.id.tv_auth);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before opening the verify page; the real-name flag is only updated
                    // by a later detail load, for example after event 3.
                    if (realNameDialog != null && realNameDialog.isShowing()) {
                        realNameDialog.dismiss();
                    }
                    WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (realNameDialog != null && realNameDialog.isShowing()) {
                        realNameDialog.dismiss();
                    }
                }
            });
        }

        // Skipped when already visible, so repeated taps do not call show again.
        if (!realNameDialog.isShowing()) {
            realNameDialog.show();
        }
    }


}
