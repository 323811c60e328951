/*
 * Maps the home-page reply across three nested levels: the outer code, msg and data, then a
 * DataBean with one poster object and a list of picture categories, then the entries inside each.
 * The poster part is an object wrapping its list, while tp_list is itself a list of titled groups.
 * The two are therefore reached differently: getData().getHb_list().getList() for posters, versus
 * iterating getData().getTp_list() and calling getList() on each group.
 */
package com.dalteren.design.beans;

import java.util.List;

/**
 * 首页数据 (api/index/index): hb_list is the poster strip, tp_list the picture
 * categories, each with its own list.
 */
public class HomeDataBean {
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
        /**
         * These field names keep their underscores because they must equal the reply's keys when
         * it is parsed by field name; renaming hb_list or tp_list would leave that field null
         * after parsing.
         */
        private HbListBean hb_list;
        private List<TpListBean> tp_list;

        public HbListBean getHb_list() {
            return hb_list;
        }

        public void setHb_list(HbListBean hb_list) {
            this.hb_list = hb_list;
        }

        public List<TpListBean> getTp_list() {
            return tp_list;
        }

        public void setTp_list(List<TpListBean> tp_list) {
            this.tp_list = tp_list;
        }

        /**
         * A wrapper object rather than a bare list, so a null hb_list and a null list inside it
         * are two separate cases to check.
         */
        public static class HbListBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {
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

        /**
         * Each group pairs a title with its own list of entries, so the picture section is
         * rendered group by group.
         */
        public static class TpListBean {
            private String title;
            private List<ListBeanX> list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * Has the same two fields as HbListBean.ListBean but is a separate type, so code that
             * shows both lists cannot share one item type without copying between them.
             */
            public static class ListBeanX {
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
    }
}
