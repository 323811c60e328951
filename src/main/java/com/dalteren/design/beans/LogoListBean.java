/*
 * Maps one list reply shape used for both the logo list and the poster list, each entry an int id
 * and an image string, so code reading it need not tell the two apart.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * LOGO或海报列表 (api/index/logo_list, api/index/hb_list).
 */
public class LogoListBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so callers must null-check it before building a list
     * from it.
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
     * An id of 0 or a null image means the reply left out that key.
     */
    public static class DataBean {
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
