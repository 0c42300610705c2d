/*
 * Holds a three-part result: an integer code, a text msg and a DataBean. The DataBean gathers one
 * channel's chat list, group info, connection numbers and a UserBean, and the UserBean nests a
 * LastMsgBean. Every member is a plain field with a getter and setter that store and return the
 * reference as given, with no checks or copies. Nothing requires any order of calls, and any
 * getter returns null, 0 or false until its setter has run. The nested classes are static, so each
 * can be built on its own and attached later through setData, setUser or setLast_msg.
 */
package com.evrenor.im.model.back;

import com.evrenor.im.model.CinfoBean;
import com.evrenor.im.model.MsgDataBean;

import java.util.List;

public class ChannelStaffBean {

    /**
     * A primitive int, so it reads 0 when never set; a caller cannot tell an unset code from an
     * explicit 0.
     */
    private int code;
    /**
     * Stays null until setData runs, so a chained call such as getData().getUser() needs a null
     * check first.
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

    /**
     * Static nested class, so an instance holds no link to a ChannelStaffBean and can be created
     * with new ChannelStaffBean.DataBean() alone.
     */
    public static class DataBean {

        private String user_data_url;
        private CinfoBean cinfo;       //分群信息
        private String channel_id;
        private String middle_msg;
        private String manage_url;
        /**
         * A boolean defaults to false, and its getter is named isIs_end by the JavaBean rule of
         * "is" plus the field name for boolean getters; rename the field and its accessors
         * together.
         */
        private boolean is_end;
        private UserBean user;
        /**
         * connect_status and reconnect are ints with no range check, and both read 0 when never
         * set.
         */
        private int connect_status;
        private List<MsgDataBean> msg_data;//聊天信息
        private int reconnect;
        public String getChannel_id() {
            return channel_id;
        }

        public CinfoBean getCinfo() {
            return cinfo;
        }

        public int getConnect_status() {
            return connect_status;
        }

        public String getManage_url() {
            return manage_url;
        }

        public String getMiddle_msg() {
            return middle_msg;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean's list; returns null when setMsg_data was never called.
         */
        public List<MsgDataBean> getMsg_data() {
            return msg_data;
        }

        public int getReconnect() {
            return reconnect;
        }

        public UserBean getUser() {
            return user;
        }

        public String getUser_data_url() {
            return user_data_url;
        }

        public boolean isIs_end() {
            return is_end;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCinfo(CinfoBean cinfo) {
            this.cinfo = cinfo;
        }

        public void setConnect_status(int connect_status) {
            this.connect_status = connect_status;
        }

        public void setIs_end(boolean is_end) {
            this.is_end = is_end;
        }

        public void setManage_url(String manage_url) {
            this.manage_url = manage_url;
        }

        public void setMiddle_msg(String middle_msg) {
            this.middle_msg = middle_msg;
        }

        /**
         * Keeps the caller's list object without copying, so later changes the caller makes to
         * that list show up here too.
         */
        public void setMsg_data(List<MsgDataBean> msg_data) {
            this.msg_data = msg_data;
        }

        public void setReconnect(int reconnect) {
            this.reconnect = reconnect;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUser_data_url(String user_data_url) {
            this.user_data_url = user_data_url;
        }

        /**
         * Flags such as in_blacklist, is_star, online and sub_account_join are held as ints rather
         * than booleans, so the class imposes no range and callers compare against whatever values
         * they expect.
         */
        public static class UserBean {
            private int in_blacklist;
            /**
             * An int while last_msg_time is a String, so the two time-like values need conversion
             * before they can be compared; an int stops at 2147483647.
             */
            private int last_send_time;
            private String staff_id;
            private String device;
            /**
             * A field separate from DataBean.channel_id; nothing here keeps the two equal.
             */
            private String channel_id;
            private String device_type;
            private int is_star;
            private String m_now_contact_staff;
            private String uri;
            private String member_level;
            private String head;
            private String login_agent;
            private LastMsgBean last_msg;
            private String user_id;
            /**
             * Accessor names follow each field's spelling exactly, including expiredTime and
             * browserUuid_m, so a rename must update the getter and setter to match.
             */
            private String expiredTime;
            private String last_msg_time;
            private String buyer_level;
            private String name;
            private String logout_time;
            private int online;
            private String m_now_contact_shop;
            private int sub_account_join;
            private String id;
            private String browserUuid_m;

            private String user_type;

            public String getBrowserUuid_m() {
                return browserUuid_m;
            }

            public String getBuyer_level() {
                return buyer_level;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public String getDevice() {
                return device;
            }

            public String getDevice_type() {
                return device_type;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public String getHead() {
                return head;
            }

            public String getId() {
                return id;
            }

            public int getIn_blacklist() {
                return in_blacklist;
            }

            public int getIs_star() {
                return is_star;
            }

            /**
             * Null until setLast_msg runs, so read its fields only after a null check.
             */
            public LastMsgBean getLast_msg() {
                return last_msg;
            }

            public String getLast_msg_time() {
                return last_msg_time;
            }

            public int getLast_send_time() {
                return last_send_time;
            }

            public String getLogin_agent() {
                return login_agent;
            }

            public String getLogout_time() {
                return logout_time;
            }

            public String getM_now_contact_shop() {
                return m_now_contact_shop;
            }

            public String getM_now_contact_staff() {
                return m_now_contact_staff;
            }

            public String getMember_level() {
                return member_level;
            }

            public String getName() {
                return name;
            }

            public int getOnline() {
                return online;
            }

            public String getStaff_id() {
                return staff_id;
            }

            public int getSub_account_join() {
                return sub_account_join;
            }

            public String getUri() {
                return uri;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setBrowserUuid_m(String browserUuid_m) {
                this.browserUuid_m = browserUuid_m;
            }

            public void setBuyer_level(String buyer_level) {
                this.buyer_level = buyer_level;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public void setDevice(String device) {
                this.device = device;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIn_blacklist(int in_blacklist) {
                this.in_blacklist = in_blacklist;
            }

            public void setIs_star(int is_star) {
                this.is_star = is_star;
            }

            public void setLast_msg(LastMsgBean last_msg) {
                this.last_msg = last_msg;
            }

            public void setLast_msg_time(String last_msg_time) {
                this.last_msg_time = last_msg_time;
            }

            public void setLast_send_time(int last_send_time) {
                this.last_send_time = last_send_time;
            }

            public void setLogin_agent(String login_agent) {
                this.login_agent = login_agent;
            }

            public void setLogout_time(String logout_time) {
                this.logout_time = logout_time;
            }

            public void setM_now_contact_shop(String m_now_contact_shop) {
                this.m_now_contact_shop = m_now_contact_shop;
            }

            public void setM_now_contact_staff(String m_now_contact_staff) {
                this.m_now_contact_staff = m_now_contact_staff;
            }

            public void setMember_level(String member_level) {
                this.member_level = member_level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public void setStaff_id(String staff_id) {
                this.staff_id = staff_id;
            }

            public void setSub_account_join(int sub_account_join) {
                this.sub_account_join = sub_account_join;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            /**
             * Every field is a String, including no_read_nums, so any numeric use needs parsing by
             * the caller.
             */
            public static class LastMsgBean {
                private String expire_msg;
                private String msg;
                private String msg_type;
                private String no_read_nums;
                private String time;

                public String getExpire_msg() {
                    return expire_msg;
                }

                public String getMsg() {
                    return msg;
                }

                public String getMsg_type() {
                    return msg_type;
                }

                /**
                 * Returns the count as text; for example "3" must pass through Integer.parseInt
                 * before arithmetic, and null or non-numeric text makes that call throw
                 * NumberFormatException.
                 */
                public String getNo_read_nums() {
                    return no_read_nums;
                }

                public String getTime() {
                    return time;
                }

                public void setExpire_msg(String expire_msg) {
                    this.expire_msg = expire_msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public void setMsg_type(String msg_type) {
                    this.msg_type = msg_type;
                }

                public void setNo_read_nums(String no_read_nums) {
                    this.no_read_nums = no_read_nums;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
