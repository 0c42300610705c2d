/*
 * Scans a QR code from the live camera preview and returns its text. The preview surface's
 * creation drives the start: startScan runs once the surface exists and camera permission is
 * granted, either at once or after the permission prompt. Every preview frame goes to ZXing; the
 * first frame that decodes stops the camera, sets RESULT_OK with the text in the "code" extra and
 * finishes. stopScan is called when the surface is destroyed and again in onDestroy, and is a
 * no-op once the camera is released.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR code scanner. Started for result by WebviewActivity (JS wptScanQRCode); returns the
 * scanned text in the "code" extra with RESULT_OK.
 * 相机预览的每一帧 (NV21, 亮度在前) 交给 ZXing 找二维码, 没找到就等下一帧.
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for the permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 1;

    /**
     * The current preview surface; null before surfaceCreated and after surfaceDestroyed, and
     * startScan refuses to open the camera without it.
     */
    private SurfaceHolder holder;
    Camera camera;
    /**
     * One reader serves every frame; reset after each attempt clears its state between frames.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initBaseTitle("扫一扫");
        ((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            // The scan then starts from onRequestPermissionsResult instead.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        // Releases the camera whenever the surface goes away, since the preview cannot draw
        // without it.
        stopScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the base class so its own permission handling still works.
        if (requestCode != CAMERA_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            ToastUtils.showShort("当前应用缺少摄像头权限,请去设置界面打开");
            finish();
        }
    }

    private void startScan() {
        // Guards against a second camera.open when both the surface callback and the permission
        // result reach here, and against starting before the surface exists.
        if (camera != null || holder == null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; the frame bytes given to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed later, such as in setPreviewDisplay, before
            // leaving.
            stopScan();
            ToastUtils.showShort("打开相机失败");
            finish();
        }
    }

    private void stopScan() {
        if (camera != null) {
            // Clearing the callback before stopping keeps frames from arriving for a camera that
            // is about to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // Uses the full preview size as the crop. Only the first width×height bytes (the luminance
        // plane) are read, and false means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Stops the camera before finishing so no further frame is decoded after a result.
            stopScan();
            setResult(RESULT_OK, new Intent().putExtra("code", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有二维码
        } finally {
            // Runs on success and on a failed frame alike.
            reader.reset();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers an exit where the surface callback has not released the camera.
        stopScan();
        super.onDestroy();
    }
}
