/*
 * Holds a key string plus twelve further strings in four groups: csjv1 to csjv4, ylhv1 and ylhv2,
 * shareylhv1 to shareylhv3, and sharecsjv1 to sharecsjv3. Only getters exist, so the values cannot
 * be changed through this class once the object is populated. Any field that is never written
 * stays null.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class AdcodeBean  implements Serializable {
    /**
     * Read through getKey, which is declared after the other getters; nothing in this class links
     * it to the other twelve values.
     */
    private String key;

    private String csjv1;
    private String csjv2;
    private String csjv3;
    private String csjv4;

    private String ylhv1;
    private String ylhv2;

    private String shareylhv1;
    private String shareylhv2;
    private String shareylhv3;

    private String sharecsjv1;
    private String sharecsjv2;
    private String sharecsjv3;

    public String getCsjv1() {
        return csjv1;
    }

    public String getCsjv2() {
        return csjv2;
    }

    public String getCsjv3() {
        return csjv3;
    }

    public String getCsjv4() {
        return csjv4;
    }

    public String getYlhv1() {
        return ylhv1;
    }

    public String getYlhv2() {
        return ylhv2;
    }

    public String getShareylhv1() {
        return shareylhv1;
    }

    public String getShareylhv2() {
        return shareylhv2;
    }

    public String getShareylhv3() {
        return shareylhv3;
    }

    public String getSharecsjv1() {
        return sharecsjv1;
    }

    public String getSharecsjv2() {
        return sharecsjv2;
    }

    public String getSharecsjv3() {
        return sharecsjv3;
    }

    public String getKey() {
        return key;
    }
}
