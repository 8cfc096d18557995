/*
 * Read-only model of the my-page reply, nested up to three levels. The root holds a user block, a
 * list of tasks and a group block; each task pairs fixed texts (baseConfig) with per-user state
 * (otherConfig), and the group block wraps a single url. There are no setters, so every value
 * comes from deserialization. Any nested object missing from the reply is null, so a chain such as
 * getQqMsg().getUseqq().getUrl() needs a null check at each step.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The "my" page: the user's coins, the automatic task list and the QQ group link.
 */
public class MyInfo implements Serializable {
    private UserMsgBean userMsg;
    private List<AutoListBean> autoList;
    private QqMsgBean qqMsg;

    public UserMsgBean getUserMsg() {
        return userMsg;
    }

    public List<AutoListBean> getAutoList() {
        return autoList;
    }

    public QqMsgBean getQqMsg() {
        return qqMsg;
    }

    /** One automatic task. */
    public static class AutoListBean implements Serializable {
        /**
         * Texts and state are separate objects, and either one can be null if the reply leaves it
         * out.
         */
        private BaseConfigBean baseConfig;
        private OtherConfigBean otherConfig;

        public BaseConfigBean getBaseConfig() {
            return baseConfig;
        }

        public OtherConfigBean getOtherConfig() {
            return otherConfig;
        }

        /** The task's fixed texts; taskId names the task (APP_VEDIO, APP_HiGH_ACTIVITY...). */
        public static class BaseConfigBean implements Serializable {
            private String taskId;
            private String title;
            private String context;
            private String buttonText;
            private String coinText;
            private String runingText;

            public String getTaskId() {
                return taskId;
            }

            public String getTitle() {
                return title;
            }

            public String getContext() {
                return context;
            }

            public String getButtonText() {
                return buttonText;
            }

            public String getCoinText() {
                return coinText;
            }

            public String getRuningText() {
                return runingText;
            }
        }

        /** The task's state for this user. */
        public static class OtherConfigBean implements Serializable {
            private int status;
            private int coin;
            /**
             * complete and max are plain ints; nothing here keeps complete at or below max, or max
             * above zero, so check max before dividing by it to get progress.
             */
            private int complete;
            private int max;
            private int readCoin;
            private int doubleCoin;
            /**
             * These three strings stay null for a task whose reply does not carry them.
             */
            private String key;
            private String pkg;
            private String downloadUrl;

            public int getStatus() {
                return status;
            }

            public int getCoin() {
                return coin;
            }

            public int getComplete() {
                return complete;
            }

            public int getMax() {
                return max;
            }

            public int getReadCoin() {
                return readCoin;
            }

            public int getDoubleCoin() {
                return doubleCoin;
            }

            public String getKey() {
                return key;
            }

            public String getPkg() {
                return pkg;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }
        }
    }

    /**
     * Two levels of wrapping around one link; read it as getUseqq().getUrl(), checking that useqq
     * is not null first.
     */
    public static class QqMsgBean implements Serializable {
        private UseqqBean useqq;

        public UseqqBean getUseqq() {
            return useqq;
        }

        public static class UseqqBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
