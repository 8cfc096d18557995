/*
 * Read-only model of the trial-task reply: a single duration shared by all apps, plus a list of
 * apps, each with an icon, a name, a coin reward, a package and an aid string. There are no
 * setters, so the values come only from deserialization.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app-trial tasks: how long each app must be used, and the apps.
 */
public class TaskCpdBean implements Serializable {
    /**
     * A count of seconds; convert it before comparing it with millisecond clocks.
     */
    private int needSeconds;
    private List<ListBean> list;

    public int getNeedSeconds() {
        return needSeconds;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String icon;
        private String name;
        private int coin;
        private String pkg;
        private String aid;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public String getPkg() {
            return pkg;
        }

        public String getAid() {
            return aid;
        }
    }
}
