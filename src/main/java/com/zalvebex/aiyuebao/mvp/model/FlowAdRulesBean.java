/*
 * Holds three read-only int values keyed YLH, KS and CSJ; the sample shows 70, 50 and 70, and each
 * stays 0 if never written.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class FlowAdRulesBean implements Serializable {

    /**
     * YLH : 70
     * KS : 50
     * CSJ : 70
     */

    private int YLH;
    private int KS;
    private int CSJ;

    public int getYLH() {
        return YLH;
    }

    public int getKS() {
        return KS;
    }

    public int getCSJ() {
        return CSJ;
    }
}
