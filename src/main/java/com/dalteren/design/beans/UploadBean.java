/*
 * Maps the upload reply into code, msg and a data object that holds one string field.
 */
package com.dalteren.design.beans;

/**
 * 上传图片的结果: path is the stored path on the server.
 */
public class UploadBean {
    private int code;
    private String msg;
    /**
     * Null when the reply omits data, so check it before calling getPath().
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
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
