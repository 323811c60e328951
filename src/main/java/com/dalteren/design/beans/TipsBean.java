package com.dalteren.design.beans;

/**
 * Plain answer with only code and msg (cancel_account, del_logo).
 */
public class TipsBean {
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
