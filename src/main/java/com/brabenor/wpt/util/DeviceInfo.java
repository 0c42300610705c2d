/*
 * Reads facts about the phone: the OS release, model and brand come straight from
 * android.os.Build, and a device ID comes from the telephony service.
 */
package com.brabenor.wpt.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {


    /***
     * 获得系统版本号
     *
     * @return strVersion
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获得设备硬件标识
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when there is no telephony service or when the call throws
        // SecurityException, for example when the phone-state permission is missing; the
        // @SuppressLint above only silences the lint check and grants nothing.
        if (tm != null) {

            try {
                return tm.getDeviceId();
            } catch (SecurityException e) {
                return null;
            }
        }



        return null;
    }


    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        return brand;
    }

}
