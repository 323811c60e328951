/*
 * Maps the cut-out reply into code, msg and a data object that holds a single string field.
 */
package com.dalteren.design.beans;

/**
 * 抠图结果: pic is the URL of the cut-out picture.
 */
public class MattingBean {
    private int code;
    private String msg;
    /**
     * Null when the reply omits data, so getData().getPic() needs a null check on data first.
     */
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
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
