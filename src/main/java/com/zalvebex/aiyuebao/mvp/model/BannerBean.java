/*
 * Maps the grid reply, where list holds one ListBean per activity with its image, title and two
 * link fields. Only getters exist, so values arrive only when the object is filled reflectively,
 * as a JSON parser does.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot activities shown as a grid on the "my" page.
 */
public class BannerBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String imgUrl;
        private String title;
        private String url;
        private String toUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getToUrl() {
            return toUrl;
        }
    }
}
