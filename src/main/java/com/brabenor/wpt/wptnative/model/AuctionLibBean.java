/*
 * Serializable holder for library information: a list of notice strings, an int type, an error
 * string and two category ids, each exposed by a getter and setter with no logic. Until set,
 * libNotice and libError are null and the three ints are 0; setLibNotice stores the list reference
 * as given.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;
import java.util.List;

public class AuctionLibBean implements Serializable{

    private List<String> libNotice; //拍品库提示
    private int libType;    //拍品库类型
    private String libError; //拍品库错误提示
    private int category; // 分区id
    private int secCategory; // 分区下辖分类id

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getLibError() {
        return libError;
    }

    public void setLibError(String libError) {
        this.libError = libError;
    }

    public List<String> getLibNotice() {
        return libNotice;
    }

    public void setLibNotice(List<String> libNotice) {
        this.libNotice = libNotice;
    }

    public int getLibType() {
        return libType;
    }

    public void setLibType(int libType) {
        this.libType = libType;
    }

    public int getSecCategory() {
        return secCategory;
    }

    public void setSecCategory(int secCategory) {
        this.secCategory = secCategory;
    }
}
