/*
 * Mirrors a login response as nested objects: a code and message at the top, with the token under
 * data and then userinfo.
 */
package com.dalteren.mylibrary.bean;

/**
 * 短信登录的结果; the token is kept in the "userData" preferences.
 */
public class LoginBean {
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

    /**
     * Reaching the token takes getData().getUserinfo().getToken(), with each level its own object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps userinfo and nothing else, so it only adds one level on the way to the token.
     */
    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean {
            private String token;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }
    }
}
