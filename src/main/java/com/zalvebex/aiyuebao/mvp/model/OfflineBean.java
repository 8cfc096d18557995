/*
 * Holds one read-only int, offlineIncome, which stays 0 if never written.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class OfflineBean implements Serializable {

    /**
     * offlineIncome : 86
     */

    private int offlineIncome;

    public int getOfflineIncome() {
        return offlineIncome;
    }

}
