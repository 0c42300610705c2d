/*
 * Decides from cached server version data whether the user should be asked to install a newer APK,
 * and shows that prompt. checkUpdate reads the server version, minimum version, apk_url and info
 * from the "wpt_file_common" preferences store, compares them with the installed version code, and
 * calls showUpdateDialog. The confirm button dismisses the dialog and starts ApkDownloader. One
 * shared instance keeps the last Context passed to checkUpdate, which the dialog and its click
 * listeners use later.
 */
package com.brabenor.wpt.wptnative.report;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.module.download.ApkDownloader;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialogHelper;

public class UpdateChecker {

    private Context context;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization runs that only once, even across threads.
     */
    private static class SingletonHolder {
        private static final UpdateChecker instance = new UpdateChecker();
    }

    public static UpdateChecker getInstance() {
        return SingletonHolder.instance;
    }

    private void showUpdateDialog(String describ, final String apkUrl, boolean isForce) {
        int windowWidth = CommonUtils.dipToPx(context, 305.0F) ;
        int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT  ;
        final View contentView =  ViewDialogHelper.showCustomView( context, R.layout.update_diglog, windowWidth, windowHeight, false );

        TextView updateLog = (TextView) contentView.findViewById(R.id.update_log);
        // The info text is rendered as HTML, so markup in it is formatted rather than shown
        // literally.
        updateLog.setText(Html.fromHtml(describ));
        final Button confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        // A forced update hides cancel, leaving confirm as the only button.
        if(isForce){
            cancelButton.setVisibility(View.GONE);
        }else{
            cancelButton.setVisibility(View.VISIBLE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialogHelper.dismiss();
                ApkDownloader.downloadApk(context, apkUrl, context.getResources().getString(R.string.app_name));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialogHelper.dismiss();
            }
        });
    }

    public void checkUpdate(Context context) {
        // Stored before showUpdateDialog runs because that method and its click listeners read
        // this field; each call replaces the previous context.
        this.context = context ;

        String serverVersion = SPUtils.getInstance("wpt_file_common").getString("inner_version", "");
        String leastServerVersion = SPUtils.getInstance("wpt_file_common").getString("inner_version_least", "");
        int leastVersion = 0 ;
        int version = 0;
        int currentVersion = 0;
        // One try block: if the first parse fails, e.g. on an empty string, the later lines are
        // skipped and version and currentVersion stay 0.
        try {
            leastVersion = Integer.parseInt(leastServerVersion) ;
            version = Integer.parseInt(serverVersion);
            currentVersion = CommonUtils.getVersionCode( context );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero means a value was missing or unparsable; e.g. an empty inner_version_least returns
        // here even when inner_version is higher than the installed version.
        if( version == 0 || currentVersion == 0 || leastVersion == 0 ){
            return ;
        }

        String apkUrl = SPUtils.getInstance("wpt_file_common").getString("apk_url", "");
        String describ = SPUtils.getInstance("wpt_file_common").getString("info", "");

        // Example with least 5 and server 8: installed 4 gives a forced dialog, installed 6 gives
        // an optional one, installed 8 shows nothing.
        if( leastVersion > currentVersion ){
            // A blank download URL suppresses the dialog even when an update is due.
            if(!CommonUtils.isBlank( apkUrl )) {
                showUpdateDialog(describ, apkUrl, true);
            }
        }else if (version > currentVersion) {
            if(!CommonUtils.isBlank( apkUrl )) {
                showUpdateDialog(describ, apkUrl, false);
            }
        }
    }


    private UpdateChecker() {

    }

}
