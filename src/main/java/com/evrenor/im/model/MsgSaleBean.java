/*
 * Holds the fields of a sale-info message as plain Strings with getters and setters: a type
 * string, a description, a picture and two separate address fields, saleUrl and saleUri.
 */
package com.evrenor.im.model;

/**
 * im销售信息对象
 */
public class MsgSaleBean {
  /**
   * msg_type repeats the field of the same name in MsgDataBean, and nothing here keeps the two
   * equal.
   */
  private String msg_type;
  private String saleUrl;

  private String saleDesc;

  private String saleUri;
  private String salePic;

  public String getMsg_type() {
    return msg_type;
  }

  public String getSaleDesc() {
    return saleDesc;
  }

  public String getSalePic() {
    return salePic;
  }

  public String getSaleUri() {
    return saleUri;
  }

  public String getSaleUrl() {
    return saleUrl;
  }

  public void setMsg_type(String msg_type) {
    this.msg_type = msg_type;
  }

  public void setSaleDesc(String saleDesc) {
    this.saleDesc = saleDesc;
  }

  public void setSalePic(String salePic) {
    this.salePic = salePic;
  }

  public void setSaleUri(String saleUri) {
    this.saleUri = saleUri;
  }

  public void setSaleUrl(String saleUrl) {
    this.saleUrl = saleUrl;
  }
}
