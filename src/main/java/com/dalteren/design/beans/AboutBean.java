/*
 * Holds a reply made of a status code, a message and a data object carrying one phone string, with
 * plain getters and setters and no checks.
 */
package com.dalteren.design.beans;

/**
 * 客服信息 (api/index/kefu).
 */
public class AboutBean {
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

    /**
     * Nested data part. getData returns null until setData is called, so callers reading the phone
     * should check it first.
     */
    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
