/*
 * Tests ScanCodeActivity under Robolectric, where the shadow camera gets its preview frames from
 * the test. openWithSurface builds the activity and calls surfaceCreated on every callback the
 * activity registered. After that, the activity has either opened the camera (permission granted)
 * or asked for the permission. frame() draws a ZXing-encoded QR code into the luminance plane of
 * an NV21 buffer sized to the preview. The tests check three cases: a frame with no code keeps the
 * scanner open; a readable frame comes back as the code extra with RESULT_OK and a released
 * camera; a refused permission closes the activity.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brabenor.wpt.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** 扫一扫: 相机没有, 由测试把一帧画面 (NV21) 交给预览回调 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @Before
    public void setUp() {
        // 先指到 stand-in server (这里不用它回答): BaseActivity 第一次载入 UrlConfig, 它只在那时抄一次地址
        StubServer.start(null);
    }

    private static ScanCodeActivity openWithSurface() {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // No real surface is ever created here, so the activity's SurfaceHolder callbacks are
        // called by hand with the fake holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.sv_scan)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** 白底上一个二维码的预览帧: 亮度一个像素一字节, 后面是色度 */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // An NV21 buffer holds width*height luminance bytes followed by half as many interleaved
        // chroma bytes. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value, so the whole buffer starts as colourless grey. The next
        // fill overwrites only the luminance part with white.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        // The code is rendered at 240x240 pixels. The utf-8 hint lets the non-ASCII characters in
        // the test text survive encoding and decoding.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Each dark pixel becomes luminance 0, shifted 200 columns right and 100 rows
                    // down. The preview must be at least 440 pixels wide and 340 high for the code
                    // to land intact inside the luminance plane.
                    nv21[(y + 100) * width + x + 200] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void aQrCodeInThePreviewIsReturnedAsTheCodeExtra() throws Exception {
        // The permission is granted before the activity is built, so the surface callback can open
        // the camera straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity activity = openWithSurface();
        Camera camera = activity.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // Both frames use the preview size the camera reports, so their length matches what a real
        // preview callback would deliver.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // 没有二维码的画面: 接着等
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // A frame with no code in it yields no result, so the activity keeps waiting for the next
        // frame.
        assertFalse(activity.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "https://w.example/uri/sale1?a=扫码"));
        // A decoded frame finishes the activity within the same callback, with the text in the
        // code extra and the camera released.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://w.example/uri/sale1?a=扫码", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withoutTheCameraPermissionItAsksAndClosesWhenRefused() {
        ScanCodeActivity activity = openWithSurface();
        assertNull(activity.camera);
        // Without the grant, the surface callback asks for CAMERA instead of opening the camera,
        // which leaves the field null.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission prompt, so the refusal is delivered by hand with request
        // code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
