/*
 * Shows a two-entry menu dialog that offers taking a photo or picking from the album. Each entry
 * asks for its runtime permissions through AndPermission. The camera entry starts the system
 * capture activity, which writes to the URI kept in imgFileUri, under request code CAMERA_CODE.
 * The album entry opens PhotoPicker under PhotoPicker.REQUEST_CODE. Both results arrive in the
 * host Activity's onActivityResult, so mContext must be an Activity. The HelpListener hears which
 * entry was chosen only after its activity has been launched. The dialog is built once, reused by
 * later init() calls, and rebuilt after destroy().
 */
package com.brabenor.wpt.wptnative.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.report.TxPhotoSignManager;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.permission.PermissionRationaleDialog;
import com.evrenor.library.permission.PermissionUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class SelectPhotoHelper {
    public static final int PHOTO_CODE = 233;
    /**
     * Request code for the capture intent; the host's onActivityResult should match it and then
     * read imgFileUri, since the camera returns no data for a file given in EXTRA_OUTPUT.
     */
    public static final int CAMERA_CODE = 333;
    /**
     * Set only when getExternalStorageDir returns a file; otherwise it keeps whatever value an
     * earlier capture left.
     */
    public Uri imgFileUri;//调用系统拍照后，返回的uri
    private ChatMenuDialog imageDialog;
    private Context mContext;
    private HelpListener helpListener;


    /**
     * which is 1 for the camera entry and 2 for the album entry. It is not called when permission
     * is denied or when no camera app resolves.
     */
    public interface HelpListener {
        void onSuccess(int whichButton);
    }

    /**
     * The context is cast to Activity when an intent is launched, so a non-Activity context fails
     * at that point.
     */
    public SelectPhotoHelper(Context context) {
        mContext = context;
        mRationale = new PermissionRationaleDialog();
    }

    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionRationaleDialog mRationale;

    private void startListener(int whichButton) {
        if (helpListener != null) {
            helpListener.onSuccess(whichButton);
        }
    }

    /**
     * Clearing the field makes the next init() build a new dialog and listener.
     */
    public void destroy() {
        if (imageDialog != null) {
            imageDialog.dismiss();
            imageDialog = null;
        }
    }

    public ChatMenuDialog getImageDialog() {
        return imageDialog;
    }

    /**
     * A sign request is made on every call, even when the cached dialog is only shown again.
     */
    public void init() {
        TxPhotoSignManager.getInstance().requestSign(null);

        if (imageDialog == null) {
            imageDialog = new ChatMenuDialog().createWithoutTitle(mContext, "拍照", "从手机相册选择");
            imageDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    // 1 and 2 follow the order of the two labels passed to createWithoutTitle; any
                    // other value does nothing.
                    switch (which) {
                        case 1:
                            AndPermission.with(mContext).permission(cameraPermissions).rationale(mRationale).onGranted(new Action() {
                                @Override
                                public void onAction(List<String> data) {
                                    // Grant state is checked again inside onGranted; if the check
                                    // fails, nothing is launched and the listener is not told.
                                    if (PermissionUtils.hasPermissions(MyApp.getInstance(), cameraPermissions)) {
                                        //创建拍照intent
                                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // A null result means no app handles image capture, so
                                        // neither the launch nor the listener call happens.
                                        if (takePhotoIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                            File pictureFile = CommonUtils.getExternalStorageDir();
                                            if (pictureFile != null) {
                                                imgFileUri = Uri.fromFile(pictureFile);
                                            }
                                            // With EXTRA_OUTPUT the camera writes the full image
                                            // to this URI instead of returning a thumbnail.
                                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgFileUri);
                                            ((Activity) mContext).startActivityForResult(takePhotoIntent, CAMERA_CODE);

                                            startListener(which);
                                        }
                                    }
                                }
                            }).onDenied(new Action() {
                                @Override
                                public void onAction(List<String> data) {
                                    ToastUtils.showShort("请允许相机权限");
                                }
                            }).start();
                            break;
                        case 2:
                            AndPermission.with(mContext).permission(storagePermissions).rationale(mRationale).onGranted(new Action() {
                                @Override
                                public void onAction(List<String> data) {
                                    if (PermissionUtils.hasPermissions(MyApp.getInstance(), storagePermissions)) {
                                        // Allows up to 9 photos, shows a camera tile in the grid,
                                        // hides GIFs and enables preview.
                                        PhotoPicker.builder()
                                                .setPhotoCount(9)
                                                .setShowCamera(true)
                                                .setShowGif(false)
                                                .setPreviewEnabled(true)
                                                .start((Activity) mContext, PhotoPicker.REQUEST_CODE);
                                        startListener(which);
                                    }
                                }
                            }).onDenied(new Action() {
                                @Override
                                public void onAction(List<String> data) {
                                    ToastUtils.showShort("请允许读写手机存储权限");
                                }
                            }).start();
                            break;

                    }
                }
            });
        }
        // Runs for both a new and a reused dialog.
        imageDialog.show();
    }

    /**
     * Must be set before the user taps an entry, or the choice is dropped silently.
     */
    public void setHelpListener(HelpListener helpListener) {
        this.helpListener = helpListener;
    }
}
