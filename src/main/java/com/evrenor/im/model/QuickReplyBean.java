/*
 * Holds a quick-reply response: a status code, a message, and a list of groups. Each DataBean is a
 * section entity that can act as a group header or wrap a single reply for a sectioned list. It
 * also carries the group's name, its reply list and a mutable open flag for expand and collapse.
 */
package com.evrenor.im.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * 快捷回复：分组列表，每组（header）下有若干条回复（t）。
 */
public class QuickReplyBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A group (header row, with name, open state and its replies in list) or one reply row (t).
     */
    public static class DataBean extends SectionEntity<DataBean.ListBean> {

        private String name;
        /**
         * The only field with a setter here, so expand state can change after the data is loaded.
         */
        private boolean open;
        private List<ListBean> list;

        /**
         * Header-row constructor: the header flag and header text are held by SectionEntity.
         */
        public DataBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        /**
         * Reply-row constructor: the reply is held as the section's item t.
         */
        public DataBean(ListBean t) {
            super(t);
        }

        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一条回复
         */
        public static class ListBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
