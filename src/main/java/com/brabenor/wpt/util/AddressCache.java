/*
 * Keeps one address string under the key "addr" in the "wpt_app_address" shared-preferences file,
 * and returns the caller's default when nothing has been stored yet.
 */
package com.brabenor.wpt.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * 地址的缓存
 *
 */
public class AddressCache {

    public static void saveAddress(String address){
        SPUtils.getInstance("wpt_app_address").put("addr",address);
    }

    public static String getAddress(String defaultPlace){
        return SPUtils.getInstance("wpt_app_address").getString("addr",defaultPlace);
    }
}
