/*
 * Describes an app-upgrade check: a top-level forceUpgrade flag and an ordered list of upgrade
 * entries. Each entry holds a force code, message, URL, count, id and version string. The getter
 * and setter pass the LinkedList by reference, so changes made through getUpgrades() change this
 * object.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.LinkedList;

public class Version implements Serializable {
    /**
     * The fixed serialVersionUID lets stored instances still deserialize after compatible edits.
     * Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7241422035310338721L;
    private boolean forceUpgrade;

    /**
     * Null until setUpgrades runs or the field is assigned from outside. Readers must treat null
     * and an empty list as separate cases.
     */
    private LinkedList<UpgradesBean> upgrades;

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public LinkedList<UpgradesBean> getUpgrades() {
        return upgrades;
    }

    public void setUpgrades(LinkedList<UpgradesBean> upgrades) {
        this.upgrades = upgrades;
    }

    /**
     * This inner class has no serialVersionUID of its own, so its stream id is computed from its
     * structure. That id changes when its fields change, even though the outer class's id is
     * fixed.
     */
    public class UpgradesBean implements Serializable {
        private int forceflag; // 0 无须升级 1 可升级 2 强制升级
        private String updatemsg;
        private String url;
        private int updatenum;
        private String updateid;
        private String version;

        public String getUpdateid() {
            return updateid;
        }

        public void setUpdateid(String updateid) {
            this.updateid = updateid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpdatemsg() {
            return updatemsg;
        }

        public void setUpdatemsg(String updatemsg) {
            this.updatemsg = updatemsg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getForceflag() {
            return forceflag;
        }

        public void setForceflag(int forceflag) {
            this.forceflag = forceflag;
        }


        public int getUpdatenum() {
            return updatenum;
        }

        public void setUpdatenum(int updatenum) {
            this.updatenum = updatenum;
        }
    }
}
