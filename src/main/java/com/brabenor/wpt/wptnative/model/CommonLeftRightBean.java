/*
 * Holds one row made of a left text, a right text, an int resource id and four display flags. The
 * constructors differ only in how much they set: the two-argument form sets resId to -1 and all
 * three show flags to false, the three-argument form takes resId but still clears the flags, and
 * the six-argument form takes everything.
 */
package com.brabenor.wpt.wptnative.model;

public class CommonLeftRightBean {
    private String left;
    private String right;
    private int resId;
    /**
     * Starts true and no constructor touches it, so only setInteger can change it.
     */
    private boolean isInteger=true;
    private boolean isShowPhone,isShowMsg,isShowGo;

    public CommonLeftRightBean(String left, String right) {
        this.left = left;
        this.right = right;
        // -1 marks no resource here, so code reading getResId should treat -1, not 0, as unset.
        this.resId = -1;
        this.isShowPhone = false;
        this.isShowMsg = false;
        this.isShowGo = false;
    }

    public CommonLeftRightBean(String left, String right, int resId) {
        this.left = left;
        this.right = right;
        this.resId = resId;
        this.isShowPhone = false;
        this.isShowMsg = false;
        this.isShowGo = false;
    }

    public CommonLeftRightBean(String left, String right, int resId, boolean isShowPhone, boolean isShowMsg, boolean isShowGo) {
        this.left = left;
        this.right = right;
        this.resId = resId;
        this.isShowPhone = isShowPhone;
        this.isShowMsg = isShowMsg;
        this.isShowGo = isShowGo;
    }

    public String getLeft() {
        return left;
    }

    public int getResId() {
        return resId;
    }

    public String getRight() {
        return right;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public boolean isShowPhone() {
        return isShowPhone;
    }

    public boolean isShowMsg() {
        return isShowMsg;
    }

    public boolean isShowGo() {
        return isShowGo;
    }

    public void setShowPhone(boolean showPhone) {
        isShowPhone = showPhone;
    }

    public void setShowMsg(boolean showMsg) {
        isShowMsg = showMsg;
    }

    public void setShowGo(boolean showGo) {
        isShowGo = showGo;
    }

    public boolean isInteger() {
        return isInteger;
    }

    public void setInteger(boolean integer) {
        isInteger = integer;
    }
}
