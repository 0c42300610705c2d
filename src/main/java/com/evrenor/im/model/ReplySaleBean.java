/*
 * Holds a paged list response as plain nested data: the outer object carries a numeric code, a
 * message string and a DataBean payload. DataBean carries a count, a page number and a list of
 * ListBean entries, each with the price, bid, description, picture, link and status fields of one
 * sale. No method does more than read or write its own field, so nothing is checked or converted;
 * int fields read 0 and the others null until set.
 */
package com.evrenor.im.model;

import java.util.List;

/**
 * @desc  拍卖列表返回的数据
 */

public class ReplySaleBean {
	/**
	 * Numeric result code kept beside msg; this class does not interpret either value.
	 */
	private int code;
	private DataBean data;
	private String msg;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public static class DataBean {
		private int count;
		/**
		 * Stays null, not empty, until setList is called, so code that iterates it needs a null
		 * check.
		 */
		private List<ListBean> list;
		private int page;

		public int getCount() {
			return count;
		}

		public List<ListBean> getList() {
			return list;
		}

		public int getPage() {
			return page;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public static class ListBean {
			/**
			 * Counts and prices are plain ints with no unit conversion here, and saleUri and
			 * saleUrl are separate fields that are never derived from one another.
			 */
			private int saleBidCount;
			private int saleBidPrice;
			private String saleDesc;
			private String salePic;
			private int salePrice;
			private String saleUri;
			private String saleUrl;
			/**
			 * status and statusVal are both strings set independently; nothing here keeps the two
			 * consistent.
			 */
			private String status;
			private String statusVal;

			public int getSaleBidCount() {
				return saleBidCount;
			}

			public int getSaleBidPrice() {
				return saleBidPrice;
			}

			public String getSaleDesc() {
				return saleDesc;
			}

			public String getSalePic() {
				return salePic;
			}

			public int getSalePrice() {
				return salePrice;
			}

			public String getSaleUri() {
				return saleUri;
			}

			public String getSaleUrl() {
				return saleUrl;
			}

			public String getStatus() {
				return status;
			}

			public String getStatusVal() {
				return statusVal;
			}

			public void setSaleBidCount(int saleBidCount) {
				this.saleBidCount = saleBidCount;
			}

			public void setSaleBidPrice(int saleBidPrice) {
				this.saleBidPrice = saleBidPrice;
			}

			public void setSaleDesc(String saleDesc) {
				this.saleDesc = saleDesc;
			}

			public void setSalePic(String salePic) {
				this.salePic = salePic;
			}

			public void setSalePrice(int salePrice) {
				this.salePrice = salePrice;
			}

			public void setSaleUri(String saleUri) {
				this.saleUri = saleUri;
			}

			public void setSaleUrl(String saleUrl) {
				this.saleUrl = saleUrl;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setStatusVal(String statusVal) {
				this.statusVal = statusVal;
			}
		}
	}
}
