/*
 * A plain holder for a server response with a status code, a message and the order string in data,
 * read and written only through its getters and setters.
 */
package com.dalteren.mylibrary.bean;

/**
 * 支付宝支付参数: data is the signed order string handed to PayTask.
 */
public class AlipayBean {
    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
