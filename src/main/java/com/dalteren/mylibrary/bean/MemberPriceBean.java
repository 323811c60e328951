/*
 * Plain data holder for the member price list reply: a status code, a message and a list of price
 * entries, each with an id, a price and a description.
 */
package com.dalteren.mylibrary.bean;

import java.util.List;

/**
 * 会员价格列表 (api/order/price_list).
 */
public class MemberPriceBean {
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
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * Kept as the server's text with no numeric parsing, so no float rounding touches the
         * amount here.
         */
        private String price;
        private String describe;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
