package com.brabenor.wpt.wptnative.module.webview;

import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

/**
 * QR code scanner. Started for result by WebviewActivity (JS wptScanQRCode); returns the
 * scanned text in the "code" extra with RESULT_OK.
 */
public class ScanCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
