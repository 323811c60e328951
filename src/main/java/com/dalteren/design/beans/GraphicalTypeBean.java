/*
 * Maps the title-material category reply into code, msg and a list of categories, each an int id
 * paired with a display title.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * 标题素材类别 (api/index/tx_type).
 */
public class GraphicalTypeBean {
    private int code;
    private String msg;
    /**
     * Stays null when the reply omits data, so callers should null-check before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The id is 0 and the title null when the reply leaves out those keys.
     */
    public static class DataBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
