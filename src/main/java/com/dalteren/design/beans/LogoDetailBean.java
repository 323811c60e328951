/*
 * Maps one design's detail reply: a status code and message, then a DataBean with an id, a type, a
 * vip flag, the design as JSON text and the images that design refers to. The json field is a
 * second layer of JSON and is decoded separately from this bean. The imgs list lets a reader
 * resolve each image id found inside that text to a URL.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * Answer of logo_detail and my_logo_detail: json holds the PostJsonBean text of the design, imgs
 * gives the url of every img_id it uses.
 */
public class LogoDetailBean {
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private int is_vip;
        /**
         * Kept as raw text rather than as an object, so it must be parsed a second time before the
         * design can be used.
         */
        private String json;
        /**
         * Null when the reply omits imgs; finding the URL for one id means walking this list.
         */
        private List<ImgsBean> imgs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public static class ImgsBean {
            /**
             * A String here, unlike the int ids elsewhere, so comparing it with an int id needs a
             * conversion, e.g. String.valueOf(5) equals "5".
             */
            private String id;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
