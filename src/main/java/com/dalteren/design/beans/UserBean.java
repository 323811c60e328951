/*
 * Maps the personal-info reply into code, msg and a data object holding membership type, remaining
 * free uses, nickname and an end time.
 */
package com.dalteren.design.beans;

/**
 * 个人信息 (api/user/my).
 */
public class UserBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so every read of the fields below should check it
     * first.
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
     * type: 1 非会员, 2 会员. free_num: 剩余免费次数.
     */
    public static class DataBean {
        /**
         * Defaults to 0 when the key is missing, which is neither 1 nor 2, so a test against
         * either value fails.
         */
        private int type;
        /**
         * A missing key also yields 0, which cannot be told apart from having no free uses left.
         */
        private int free_num;
        private String nickname;
        /**
         * Kept as the text sent by the server; nothing in this bean parses it into a date.
         */
        private String finish_time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFree_num() {
            return free_num;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }
    }
}
