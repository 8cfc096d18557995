/*
 * Pairs two AdIdBean sets under csj and ylh; both start null and have no setter.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class ServerAdBean implements Serializable {

    private AdIdBean csj =null;
    private AdIdBean ylh =null;

    public AdIdBean getCsj() {
        return csj;
    }

    public AdIdBean getYlh() {
        return ylh;
    }


}
