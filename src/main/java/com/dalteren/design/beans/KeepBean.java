/*
 * Wraps a status code, a message and one data object holding an int id and an image string, the
 * same shape for every call that returns it.
 */
package com.dalteren.design.beans;

/**
 * Answer of add_logo, edit_logo and upload_zdy_sc: data.id is the saved work or the uploaded
 * material, data.image its picture.
 */
public class KeepBean {
    private int code;
    private String msg;
    /**
     * A single object, not a list, and null when the reply has no data key, so check it before
     * calling getId().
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
        /**
         * Defaults to 0 when the key is missing, so a 0 here means the reply carried no id.
         */
        private int id;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
