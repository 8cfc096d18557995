/*
 * Plain mutable holder of four values, filled through its setters and read back through its
 * getters. It has no logic and no validation, so any field left unset keeps its default: 0 for
 * devicetype and null for the three strings.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The device that JpushManager registers with the backend (registerDevice), as JSON.
 */
public class Device implements Serializable {
    private int devicetype;
    private String uid;
    private String jgid;
    private String deviceinfo;

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }
}
