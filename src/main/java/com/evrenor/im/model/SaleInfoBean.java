/*
 * Carries the description, picture address and sale URI of one shared item; SaleInfoMessage reads
 * the first two to fill its title and image, and each setter stores its value as given.
 */
package com.evrenor.im.model;

public class SaleInfoBean {
	/**
	 * saleDesc : 这是一个商品标题
	 * salePic :
	 * saleUri : sale://72289304
	 */

	private String saleDesc;
	private String salePic;
	private String saleUri;

	public String getSaleDesc() {
		return saleDesc;
	}

	public String getSalePic() {
		return salePic;
	}

	public String getSaleUri() {
		return saleUri;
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
}
