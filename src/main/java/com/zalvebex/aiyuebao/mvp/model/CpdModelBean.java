/*
 * A read-only tree of the detail reply: a code, then data with a uuid and a list of materials.
 * Each material carries its display texts, the package name, the download url and a TrackerBean of
 * report url lists. Every field is private and has only a getter.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party CPD detail reply: code 0 with data is a success. The same tree as
 * SydCpdListBean (the list reply), where each material's title is plain text.
 */
public class CpdModelBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uuid;
        private List<MaterialsBean> materials;

        public String getUuid() {
            return uuid;
        }

        public List<MaterialsBean> getMaterials() {
            return materials;
        }

        public static class MaterialsBean implements Serializable {
            private String icons;
            private String title;
            private String description;
            private String app_apk_name;
            private String app_url;
            private TrackerBean tracker;

            public String getIcons() {
                return icons;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getApp_apk_name() {
                return app_apk_name;
            }

            public String getApp_url() {
                return app_url;
            }

            public TrackerBean getTracker() {
                return tracker;
            }

            /** The urls reported at each step (field names as the server spells them). */
            public static class TrackerBean implements Serializable {
                /**
                 * Each list may hold several urls for the same step.
                 */
                private List<String> show;
                /**
                 * Keep clikc spelled as it is; renaming it would stop it matching the server's
                 * field.
                 */
                private List<String> clikc;
                private List<String> download_start;
                private List<String> download_finish;
                private List<String> install_start;
                private List<String> install_finish;
                private List<String> activation;

                public List<String> getShow() {
                    return show;
                }

                public List<String> getClikc() {
                    return clikc;
                }

                public List<String> getDownload_start() {
                    return download_start;
                }

                public List<String> getDownload_finish() {
                    return download_finish;
                }

                public List<String> getInstall_start() {
                    return install_start;
                }

                public List<String> getInstall_finish() {
                    return install_finish;
                }

                public List<String> getActivation() {
                    return activation;
                }
            }
        }
    }
}
