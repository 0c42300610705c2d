/*
 * Holds a transfer reply: code, msg and a list of DataBean rows, each a flat set of String fields
 * with getters and setters. No method parses or validates, so values such as max_connect,
 * online_status, is_admin and is_del arrive as text and the caller must parse them. Unlike the
 * session-list reply, data is the list itself rather than an object wrapping it. Nothing here
 * implements Serializable.
 */
package com.brabenor.wpt.im.model;

import java.util.List;

public class TransferBackBean {

    /**
     * Reads 0 when never set; this class gives it no meaning.
     */
    private int code;
    private String msg;
    /**
     * Null until set; an empty list and a missing list are different states, so check both before
     * picking a row.
     */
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String that starts null, so getters return null for anything not set;
     * unlike the session-list row, none defaults to an empty string.
     */
    public static class DataBean {
        /**
         * auto_greeting and greeting_msg are stored separately; nothing links the flag-like field
         * to the text.
         */
        private String auto_greeting;
        private String greeting_msg;
        private String staff_id;
        private String shop_id;
        private String staff_name;
        /**
         * staff_num and max_connect are text; compare them numerically only after parsing, since
         * as strings "10" sorts before "9".
         */
        private String staff_num;
        private String max_connect;
        /**
         * online_status, auto_connect, is_admin and is_del hold flag-like values as strings, so a
         * check must compare the exact text and handle null first.
         */
        private String online_status;
        /**
         * m_last_msg_time, created_at and logout_time are unparsed strings with no format enforced
         * here.
         */
        private String m_last_msg_time;
        private String created_at;
        private String id;
        private String name;
        private String auto_connect;
        /**
         * reply_ids and greeting_ids are single strings; if they hold several ids, splitting them
         * is left to the caller.
         */
        private String reply_ids;
        private String uri;
        private String avatar;
        private String wpt_userid;
        /**
         * Kept as one string; nothing in this class parses its contents.
         */
        private String weixin_json;
        private String device;
        private String is_admin;
        private String is_del;
        private String greeting_ids;
        /**
         * leave_reply and leave_reply_msg are set independently, so one may be present without the
         * other.
         */
        private String leave_reply;
        private String leave_reply_msg;
        private String guide;
        private String now_page;
        /**
         * m_connect_status, browserUuid_m and now_page are stored as given, with no allowed values
         * enforced.
         */
        private String m_connect_status;
        private String browserUuid_m;
        private String logout_time;
        /**
         * The accessors for head, login_agent and m_now_contact_user come at the end of the class,
         * after the setters for the other fields.
         */
        private String head;
        private String login_agent;
        private String m_now_contact_user;

        public String getAuto_greeting() {
            return auto_greeting;
        }

        public String getGreeting_msg() {
            return greeting_msg;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getStaff_num() {
            return staff_num;
        }

        public String getMax_connect() {
            return max_connect;
        }

        public String getOnline_status() {
            return online_status;
        }

        public String getM_last_msg_time() {
            return m_last_msg_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuto_connect() {
            return auto_connect;
        }

        public String getReply_ids() {
            return reply_ids;
        }

        public String getUri() {
            return uri;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWpt_userid() {
            return wpt_userid;
        }

        public String getWeixin_json() {
            return weixin_json;
        }

        public String getDevice() {
            return device;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getGreeting_ids() {
            return greeting_ids;
        }

        public String getLeave_reply() {
            return leave_reply;
        }

        public String getLeave_reply_msg() {
            return leave_reply_msg;
        }

        public String getGuide() {
            return guide;
        }

        public String getNow_page() {
            return now_page;
        }

        public String getM_connect_status() {
            return m_connect_status;
        }

        public String getBrowserUuid_m() {
            return browserUuid_m;
        }

        public String getLogout_time() {
            return logout_time;
        }

        public void setAuto_greeting(String auto_greeting) {
            this.auto_greeting = auto_greeting;
        }

        public void setGreeting_msg(String greeting_msg) {
            this.greeting_msg = greeting_msg;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public void setStaff_num(String staff_num) {
            this.staff_num = staff_num;
        }

        public void setMax_connect(String max_connect) {
            this.max_connect = max_connect;
        }

        public void setOnline_status(String online_status) {
            this.online_status = online_status;
        }

        public void setM_last_msg_time(String m_last_msg_time) {
            this.m_last_msg_time = m_last_msg_time;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAuto_connect(String auto_connect) {
            this.auto_connect = auto_connect;
        }

        public void setReply_ids(String reply_ids) {
            this.reply_ids = reply_ids;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setWpt_userid(String wpt_userid) {
            this.wpt_userid = wpt_userid;
        }

        public void setWeixin_json(String weixin_json) {
            this.weixin_json = weixin_json;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setGreeting_ids(String greeting_ids) {
            this.greeting_ids = greeting_ids;
        }

        public void setLeave_reply(String leave_reply) {
            this.leave_reply = leave_reply;
        }

        public void setLeave_reply_msg(String leave_reply_msg) {
            this.leave_reply_msg = leave_reply_msg;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public void setNow_page(String now_page) {
            this.now_page = now_page;
        }

        public void setM_connect_status(String m_connect_status) {
            this.m_connect_status = m_connect_status;
        }

        public void setBrowserUuid_m(String browserUuid_m) {
            this.browserUuid_m = browserUuid_m;
        }

        public void setLogout_time(String logout_time) {
            this.logout_time = logout_time;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getLogin_agent() {
            return login_agent;
        }

        public void setLogin_agent(String login_agent) {
            this.login_agent = login_agent;
        }

        public String getM_now_contact_user() {
            return m_now_contact_user;
        }

        public void setM_now_contact_user(String m_now_contact_user) {
            this.m_now_contact_user = m_now_contact_user;
        }
    }
}
