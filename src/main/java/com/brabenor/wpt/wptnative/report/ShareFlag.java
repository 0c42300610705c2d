/*
 * Holds one static boolean that any caller can overwrite through setFlag.
 */
package com.brabenor.wpt.wptnative.report;

public class ShareFlag {

    private static boolean flag = false;

    public static void setFlag(boolean value) {
        flag = value;
    }
}
