package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The reward that the H5 wheel and scratch pages post back: coins and the key to claim them.
 */
public class TurntableBean implements Serializable {
    private int coin;
    private String key;

    public int getCoin() {
        return coin;
    }

    public String getKey() {
        return key;
    }
}
