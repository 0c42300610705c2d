/*
 * Read-only nested beans for one page of system messages. The response holds code, msg and a page
 * object. The page object holds an end flag, a page string and a list of groups. Each group holds
 * counts, a target, a date and a list of sub-messages, and each sub-message's text sits four
 * levels further down. Getters return the stored fields themselves, so a list comes back as the
 * same object, or as null when unset. Only the two screen flags on a group can be changed from
 * outside.
 */
package com.brabenor.wpt.im.model;

import java.util.List;

/**
 * 系统消息：/app/v1.0/systemnews/sales-l 的一页，按拍品分组，每组带若干子消息。
 */
public class SystemMsgBean {

    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private boolean isEnd;
        /**
         * Page is kept as a String, not a number, so a caller that needs arithmetic on it must
         * parse it first.
         */
        private String page;
        private List<ItemsBean> items;

        /**
         * The getter is named isIsEnd for the isEnd field, and it reads false until the field is
         * set.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One sale group; target is "seller" or "buyer". groupFirstFlag and open are set on the
         * screen (first group of a day, sub-messages expanded).
         */
        public static class ItemsBean {

            private String saleUri;
            private String saleDesc;
            private String saleImg;
            /**
             * Both counts are plain ints and read 0 when unset, so a missing count cannot be told
             * from a real zero.
             */
            private int totalNum;
            private int unreadNum;
            private String target;
            private String createDate;
            private List<SubMsgListBean> subMsgList;
            /**
             * Unlike every other field, these two have setters and start false. The screen state
             * they hold lives in this bean, so a freshly built bean starts collapsed and unflagged
             * again.
             */
            private boolean groupFirstFlag;
            private boolean open;

            public String getSaleUri() {
                return saleUri;
            }

            public String getSaleDesc() {
                return saleDesc;
            }

            public String getSaleImg() {
                return saleImg;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public int getUnreadNum() {
                return unreadNum;
            }

            public String getTarget() {
                return target;
            }

            public String getCreateDate() {
                return createDate;
            }

            /**
             * This can be null, so callers that iterate over it must check first.
             */
            public List<SubMsgListBean> getSubMsgList() {
                return subMsgList;
            }

            public boolean isGroupFirstFlag() {
                return groupFirstFlag;
            }

            public void setGroupFirstFlag(boolean groupFirstFlag) {
                this.groupFirstFlag = groupFirstFlag;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            /**
             * One sub-message: its type (paid, bid, deal...), time text and the message body.
             */
            public static class SubMsgListBean {

                private String type;
                private String formatTime;
                private MsgBean msg;

                public String getType() {
                    return type;
                }

                public String getFormatTime() {
                    return formatTime;
                }

                public MsgBean getMsg() {
                    return msg;
                }

                /**
                 * Message body: the link it opens and its data.first.value text.
                 */
                public static class MsgBean {

                    private String url;
                    private DataBean data;

                    public String getUrl() {
                        return url;
                    }

                    public DataBean getData() {
                        return data;
                    }

                    public static class DataBean {

                        private FirstBean first;

                        /**
                         * Reading a sub-message's text takes
                         * getMsg().getData().getFirst().getValue(), and any step of that chain can
                         * be null.
                         */
                        public FirstBean getFirst() {
                            return first;
                        }

                        public static class FirstBean {

                            private String value;

                            public String getValue() {
                                return value;
                            }
                        }
                    }
                }
            }
        }
    }
}
