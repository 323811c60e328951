/*
 * Data holder for the create-order reply: a status code, a message, and the new order's id inside
 * data.
 */
package com.dalteren.mylibrary.bean;

/**
 * 生成订单的结果.
 */
public class OrderBean {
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
         * The order id is kept as a String, which is the same type that DataService.alipay takes
         * for its order_id field.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
