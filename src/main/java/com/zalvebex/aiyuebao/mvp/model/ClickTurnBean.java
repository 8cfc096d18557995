package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The result of one spin of the wheel: the slice hit, the coins won and the key to claim them.
 */
public class ClickTurnBean implements Serializable {
    private ConfigBean config;
    private String turntableKey;

    public ConfigBean getConfig() {
        return config;
    }

    public String getTurntableKey() {
        return turntableKey;
    }

    public static class ConfigBean implements Serializable {
        private int index;
        private int count;

        public int getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }
    }
}
