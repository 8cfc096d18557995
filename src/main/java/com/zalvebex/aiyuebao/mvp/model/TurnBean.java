/*
 * Read-only model of the wheel reply: an ordered list of slices, a count of spins left, a title
 * and a list of shortcuts, all set only by deserialization. Slices are kept in the order the reply
 * lists them. Either list stays null when the reply leaves it out.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The wheel: its slices, the spins left and the shortcuts below it.
 */
public class TurnBean implements Serializable {
    private List<ConfigsBean> configs;
    /**
     * 0 means no spins are left; the value is a plain int and is not range-checked here.
     */
    private int surplus;
    private String titleMsg;
    private List<BottomsBean> bottoms;

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public List<BottomsBean> getBottoms() {
        return bottoms;
    }

    /** One slice; type "coin" is a coin prize. */
    public static class ConfigsBean implements Serializable {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /** One shortcut under the wheel. */
    public static class BottomsBean implements Serializable {
        private String icon;
        private String rewardTitle;
        private String title;
        /**
         * A raw string key; this class does not map it to any screen.
         */
        private String toOtherKey;

        public String getIcon() {
            return icon;
        }

        public String getRewardTitle() {
            return rewardTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getToOtherKey() {
            return toOtherKey;
        }
    }
}
