/*
 * Holds the reply for the session list: code and msg at the top, and a DataBean with an is_end
 * flag and a list of ServerBean rows, each with an optional LastMsgBean. All classes only hold
 * fields; no method checks or converts values, so callers read code, test is_end when paging and
 * parse any number that arrives as a string. Only ServerBean and LastMsgBean implement
 * Serializable, so a single row can travel in an Intent or Bundle while the wrapper objects
 * cannot.
 */
package com.brabenor.wpt.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会话列表返回
 */
public class StaffUserListBackBean {

    /**
     * Reads 0 when never set; this class gives it no meaning, so success checks belong to the
     * caller.
     */
    private int code;
    /**
     * Null until set, so getData().getServer() needs a null check at each step.
     */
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
        /**
         * Read through isIs_end, whose name repeats the field name unchanged; false until set.
         */
        private boolean is_end;
        /**
         * Null until set; an empty list and a missing list are different states, so check both
         * before iterating.
         */
        private List<ServerBean> server;

        public boolean isIs_end() {
            return is_end;
        }

        public void setIs_end(boolean is_end) {
            this.is_end = is_end;
        }

        public List<ServerBean> getServer() {
            return server;
        }

        public void setServer(List<ServerBean> server) {
            this.server = server;
        }

        /**
         * Serializable so a row can go into an Intent or Bundle; every field type, including
         * LastMsgBean, must stay serializable or writing a row throws NotSerializableException.
         */
        public static class ServerBean implements Serializable {
            private String id;
            private String channel_id;
            /**
             * user_id and shop_id start as empty strings, unlike the other String fields, so on a
             * fresh row their getters return "" rather than null unless a setter stores null.
             */
            private String user_id = "";
            private String staff_id;
            private String shop_id = "";
            /**
             * The m_ and p_ fields for contact shop, contact staff and browserUuid are stored side
             * by side; nothing here keeps a pair in step, so each one is set and read on its own.
             */
            private String m_now_contact_shop;
            private String p_now_contact_shop;
            private String m_now_contact_staff;
            private String p_now_contact_staff;
            /**
             * expiredTime, logout_time and last_msg_time are kept as strings with no format
             * enforced; any comparison must parse them first.
             */
            private String expiredTime;
            private String logout_time;
            private String browserUuid_m;
            private String browserUuid_p;
            /**
             * name, uri and head are plain strings that start null; a screen showing them must
             * handle null itself.
             */
            private String name;
            private String uri;
            private String head;
            /**
             * device_type, device, room_id and login_agent are stored as given, with no allowed
             * values enforced.
             */
            private String device_type;
            private String device;
            private String room_id;
            private String login_agent;
            /**
             * The int fields sub_account_join, is_star, online and in_blacklist read 0 when never
             * set, so 0 and absent look the same to a caller.
             */
            private int sub_account_join;
            /**
             * A long, while last_msg_time is a String, so sorting rows by either time needs the
             * two handled differently.
             */
            private long last_send_time;
            private String last_msg_time;
            private int is_star;
            /**
             * May be null; callers of getLast_msg must check before reading msg or no_read_nums.
             */
            private LastMsgBean last_msg;
            /**
             * member_level, buyer_level and user_type are strings; any ranking by level must parse
             * them, since as strings "10" sorts before "9".
             */
            private String member_level;
            private String buyer_level;
            private String user_type;
            private int online;
            private int in_blacklist;

            public String getId() {
                return id;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getStaff_id() {
                return staff_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getM_now_contact_shop() {
                return m_now_contact_shop;
            }

            public String getP_now_contact_shop() {
                return p_now_contact_shop;
            }

            public String getM_now_contact_staff() {
                return m_now_contact_staff;
            }

            public String getP_now_contact_staff() {
                return p_now_contact_staff;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public String getLogout_time() {
                return logout_time;
            }

            public String getBrowserUuid_m() {
                return browserUuid_m;
            }

            public String getBrowserUuid_p() {
                return browserUuid_p;
            }

            public String getName() {
                return name;
            }

            public String getUri() {
                return uri;
            }

            public String getHead() {
                return head;
            }

            public String getDevice_type() {
                return device_type;
            }

            public String getDevice() {
                return device;
            }

            public String getRoom_id() {
                return room_id;
            }

            public String getLogin_agent() {
                return login_agent;
            }

            public int getSub_account_join() {
                return sub_account_join;
            }

            public long getLast_send_time() {
                return last_send_time;
            }

            public String getLast_msg_time() {
                return last_msg_time;
            }

            public int getIs_star() {
                return is_star;
            }

            public LastMsgBean getLast_msg() {
                return last_msg;
            }

            public String getMember_level() {
                return member_level;
            }

            public String getBuyer_level() {
                return buyer_level;
            }

            public String getUser_type() {
                return user_type;
            }

            public int getOnline() {
                return online;
            }

            public int getIn_blacklist() {
                return in_blacklist;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setStaff_id(String staff_id) {
                this.staff_id = staff_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setM_now_contact_shop(String m_now_contact_shop) {
                this.m_now_contact_shop = m_now_contact_shop;
            }

            public void setP_now_contact_shop(String p_now_contact_shop) {
                this.p_now_contact_shop = p_now_contact_shop;
            }

            public void setM_now_contact_staff(String m_now_contact_staff) {
                this.m_now_contact_staff = m_now_contact_staff;
            }

            public void setP_now_contact_staff(String p_now_contact_staff) {
                this.p_now_contact_staff = p_now_contact_staff;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            public void setLogout_time(String logout_time) {
                this.logout_time = logout_time;
            }

            public void setBrowserUuid_m(String browserUuid_m) {
                this.browserUuid_m = browserUuid_m;
            }

            public void setBrowserUuid_p(String browserUuid_p) {
                this.browserUuid_p = browserUuid_p;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setLogin_agent(String login_agent) {
                this.login_agent = login_agent;
            }

            public void setSub_account_join(int sub_account_join) {
                this.sub_account_join = sub_account_join;
            }

            public void setLast_send_time(long last_send_time) {
                this.last_send_time = last_send_time;
            }

            public void setLast_msg_time(String last_msg_time) {
                this.last_msg_time = last_msg_time;
            }

            public void setIs_star(int is_star) {
                this.is_star = is_star;
            }

            public void setLast_msg(LastMsgBean last_msg) {
                this.last_msg = last_msg;
            }

            public void setMember_level(String member_level) {
                this.member_level = member_level;
            }

            public void setBuyer_level(String buyer_level) {
                this.buyer_level = buyer_level;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public void setIn_blacklist(int in_blacklist) {
                this.in_blacklist = in_blacklist;
            }

            /**
             * A static nested class, so it serializes alongside ServerBean without needing an
             * outer instance.
             */
            public static class LastMsgBean implements Serializable{
                private String msg;
                /**
                 * msg_type is a string, so any switch on it compares exact text and must handle
                 * null first.
                 */
                private String msg_type;
                private String time;
                private String expire_msg;
                /**
                 * A String, so an unread count must be parsed, for example "3" to 3, and the
                 * caller must cope with null or non-numeric text.
                 */
                private String no_read_nums;

                public String getMsg() {
                    return msg;
                }

                public String getMsg_type() {
                    return msg_type;
                }

                public String getTime() {
                    return time;
                }

                public String getExpire_msg() {
                    return expire_msg;
                }

                public String getNo_read_nums() {
                    return no_read_nums;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public void setMsg_type(String msg_type) {
                    this.msg_type = msg_type;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public void setExpire_msg(String expire_msg) {
                    this.expire_msg = expire_msg;
                }

                public void setNo_read_nums(String no_read_nums) {
                    this.no_read_nums = no_read_nums;
                }
            }
        }
    }
}
