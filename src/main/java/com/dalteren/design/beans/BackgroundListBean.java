/*
 * Holds a reply whose data is a list of backgrounds, each with an id, an image2x address and an
 * is_vip flag; BackgroundListAdapter reads image2x and is_vip.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * 背景列表 (api/index/bj_list).
 */
public class BackgroundListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        // Returns the stored list itself, so changes made through it affect this bean; it is null
        // if never set.
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String image2x;
        /**
         * Zero means an ordinary background; BackgroundListAdapter shows the VIP label for any
         * other value, negative values included.
         */
        private int is_vip;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage2x() {
            return image2x;
        }

        public void setImage2x(String image2x) {
            this.image2x = image2x;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }
    }
}
