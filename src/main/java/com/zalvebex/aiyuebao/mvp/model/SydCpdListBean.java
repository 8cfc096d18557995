/*
 * Wraps a response envelope: an int code, a message string and a data payload. The payload holds
 * uuid and uukey strings, a list of integer offsets and a list of materials. Each material carries
 * app_name, app_apk_name, app_url, a version name and code, a byte size, md5 and description
 * strings, a list of assets and a tracker. The tracker holds seven string lists named show, clikc,
 * download_start, download_finish, install_start, install_finish and activation. Every nested
 * level is a non-static inner class, so each instance needs its enclosing one, and Java
 * serialization of a nested object writes the whole chain above it. All fields are read-only.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

public class SydCpdListBean  implements Serializable {

    private DataBean data;
    /**
     * A primitive int, so it reads 0 when never written, while getData and getMessage return null
     * in that case.
     */
    private  int code;
    private String message;
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }


    public class DataBean implements Serializable{

        private String uuid;
        private String uukey;
        private List<MaterialsBean> materials;
        /**
         * Holds boxed Integer elements, so an element may be null, and unboxing a null one to int
         * throws NullPointerException.
         */
        private List<Integer> offset;

        public String getUuid() {
            return uuid;
        }

        public String getUukey() {
            return uukey;
        }


        public List<Integer> getOffset() {
            return offset;
        }

        public List<MaterialsBean> getMaterials() {
            return materials;
        }


        public class MaterialsBean implements Serializable{

            private String app_name;
            private String app_url;
            private String app_ver_name;
            /**
             * A boxed Integer rather than int, so a missing value stays null instead of 0; bytes
             * works the same way.
             */
            private Integer app_ver_code;
            /**
             * title, intro, dl_count, star, duration and creative_type are typed Object, so they
             * keep whatever runtime type was written, and callers must check that type before
             * casting.
             */
            private Object title;
            private String icons;
            private Integer bytes;
            private Object intro;
            private Object dl_count;
            private Object star;
            private String description;
            private String md5;
            private Object duration;
            private Object creative_type;
            private TrackerBean tracker;
            private List<AssetsBean> assets;

            public String getApp_name() {
                return app_name;
            }

            /**
             * The getter is declared above its field app_apk_name; the order of declarations does
             * not matter in Java.
             */
            public String getApp_apk_name() {
                return app_apk_name;
            }

            private String app_apk_name;

            public String getApp_url() {
                return app_url;
            }

            public String getApp_ver_name() {
                return app_ver_name;
            }

            public Integer getApp_ver_code() {
                return app_ver_code;
            }

            public Object getTitle() {
                return title;
            }

            public String getIcons() {
                return icons;
            }

            public Integer getBytes() {
                return bytes;
            }

            public Object getIntro() {
                return intro;
            }

            public Object getDl_count() {
                return dl_count;
            }

            public Object getStar() {
                return star;
            }

            public String getDescription() {
                return description;
            }

            public String getMd5() {
                return md5;
            }

            public List<AssetsBean> getAssets() {
                return assets;
            }

            public Object getDuration() {
                return duration;
            }

            public Object getCreative_type() {
                return creative_type;
            }

            public TrackerBean getTracker() {
                return tracker;
            }

            /**
             * Holds width and height as Object and a url string but declares no getters, so code
             * outside SydCpdListBean has no accessor for them.
             */
            public class AssetsBean implements Serializable{

                private Object width;
                private Object height;
                private String url;


            }

            /**
             * Each list keeps its strings in stored order, and any list is null if its stage was
             * never written.
             */
            public class TrackerBean implements Serializable{
                private List<String> show;
                /**
                 * The name is spelt clikc, and getClikc matches it; renaming one without the other
                 * breaks that pairing.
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
