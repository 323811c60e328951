/*
 * Maps the version-check reply into code, msg and a data object with an update flag, a download
 * address and a version number.
 */
package com.dalteren.design.beans;

/**
 * 后台应用版本信息 (api/version/getVersion).
 */
public class VersionBean {
    private int code;
    private String msg;
    /**
     * Null when the reply omits data, so a check must come before getIs_update().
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

    /**
     * is_update 1 means a newer version is at url.
     */
    public static class DataBean {
        /**
         * Any value other than 1, including 0 from a missing key, means no update is offered.
         */
        private int is_update;
        private String url;
        /**
         * An int, so versions compare numerically: 12 is greater than 9, whereas the strings "12"
         * and "9" would sort the other way.
         */
        private int ver_no;

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVer_no() {
            return ver_no;
        }

        public void setVer_no(int ver_no) {
            this.ver_no = ver_no;
        }
    }
}
