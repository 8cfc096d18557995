package com.zalvebex.aiyuebao.mvp.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;
import java.util.List;

/**
 * One page of KuYinYue videos (video ringtones).
 */
public class KylBean implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** One video; a row that carries an ad (adBean) is shown as that ad instead. */
    public static class Data implements Serializable {
        private String nm;
        private String pvurl;
        private String url;
        private String vedioId;
        private transient TTFeedAd adBean;

        public String getNm() {
            return nm;
        }

        public String getPvurl() {
            return pvurl;
        }

        public String getUrl() {
            return url;
        }

        public String getVedioId() {
            return vedioId;
        }

        public TTFeedAd getAdBean() {
            return adBean;
        }
    }
}
