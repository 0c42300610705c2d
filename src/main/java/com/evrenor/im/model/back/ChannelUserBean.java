/*
 * Holds an integer code, a text msg and a DataBean that carries a channel's chat list, sale, user
 * and shop details. Fields are stored and returned by reference through plain getters and setters,
 * with no checks. The sale, user and message entries reuse model types from the parent package,
 * and ShopInfoBean is nested here because it carries only a name.
 */
package com.evrenor.im.model.back;

import com.evrenor.im.model.MsgDataBean;
import com.evrenor.im.model.SaleInfoBean;
import com.evrenor.im.model.UserInfoBean;

import java.util.List;

public class ChannelUserBean {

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

    /**
     * Static nested class, so it can be built and filled before being passed to setData.
     */
    public static class DataBean {

        private SaleInfoBean sale_info;
        /**
         * A String here, while SendFailBean keeps send_time as an int, so values cannot move
         * between the two classes without conversion.
         */
        private String send_time;
        private String middle_msg;
        private String channel_id;
        private UserInfoBean user_info;
        private boolean is_end;
        /**
         * shop_id and shop_info are set independently; nothing checks that the name in shop_info
         * belongs to this shop_id.
         */
        private String shop_id;
        private ShopInfoBean shop_info;
        private List<MsgDataBean> msg_data;

        public String getChannel_id() {
            return channel_id;
        }

        public String getMiddle_msg() {
            return middle_msg;
        }

        /**
         * Returns the stored list without copying, or null when never set.
         */
        public List<MsgDataBean> getMsg_data() {
            return msg_data;
        }

        public SaleInfoBean getSale_info() {
            return sale_info;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public boolean isIs_end() {
            return is_end;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setIs_end(boolean is_end) {
            this.is_end = is_end;
        }

        public void setMiddle_msg(String middle_msg) {
            this.middle_msg = middle_msg;
        }

        public void setMsg_data(List<MsgDataBean> msg_data) {
            this.msg_data = msg_data;
        }

        public void setSale_info(SaleInfoBean sale_info) {
            this.sale_info = sale_info;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_info(ShopInfoBean shop_info) {
            this.shop_info = shop_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * Holds only a name and defaults to null when unset.
         */
        public static class ShopInfoBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
