/*
 * Maps the user's works reply into code, msg and a data object that wraps the list instead of
 * being the list. Items are therefore reached through getData().getList(). Each item carries an
 * id, a type, an image string and a vip flag.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * 我的作品 (api/user/my_logo). type 2 is a poster, otherwise a logo.
 */
public class MyWorksBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no list key, which is a separate case from a null data object
         * above it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            /**
             * A plain int, not an enum, so any value other than 2 falls into the logo case. That
             * includes 0, which a missing key produces.
             */
            private int type;
            private String image;
            /**
             * Held as an int flag, not a boolean, so callers compare it with a number.
             */
            private int is_vip;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }
        }
    }
}
