/*
 * Holds only a status code and a message, with no data payload, so a caller can read the outcome
 * of the request from code and msg alone.
 */
package com.dalteren.design.beans;

/**
 * 复制LOGO的结果 (api/user/copy_logo).
 */
public class CopyLogoBean {
    private int code;
    private String msg;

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
}
