package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ids of the audio tracks that the user has unlocked.
 */
public class XmlyUnlockBean implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
