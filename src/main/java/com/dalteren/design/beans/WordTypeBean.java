/*
 * Maps the font list reply into code, msg and a list of fonts, each with an id, a download
 * address, a vip flag and a preview image.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * 字体列表: url is the zip of the font, icon its preview.
 */
public class WordTypeBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so null-check it before building the font list.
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

    public static class DataBean {
        private int id;
        /**
         * Points at an archive, so a font must be downloaded and unpacked before it can be used.
         */
        private String url;
        /**
         * An int flag rather than a boolean, and 0 when absent.
         */
        private int is_vip;
        /**
         * Only a preview, separate from url, so showing the list does not require downloading any
         * font.
         */
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
