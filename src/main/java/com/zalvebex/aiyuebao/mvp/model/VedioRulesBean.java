/*
 * Groups per-source video ad rules: one on/off flag for the FL source and seven nested rule
 * objects, each holding a surplus count and a rate. The nested classes have identical shape but
 * are separate types, so a helper written for one type cannot accept another. Only KS_VEDIO has a
 * setter, and any entry that is absent reads as null. All nested classes are non-static inner
 * classes, so they serialize together with their enclosing VedioRulesBean.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class VedioRulesBean implements Serializable {
    private boolean flVideoFlag; //FL视频开关，true 为开启
    /**
     * Upper-case field names are unusual for Java; code that maps by field name must use them
     * exactly as written.
     */
    private KsVedioBean KS_VEDIO;
    private FLVedioBean FL_VEDIO;
    private CsjVedioBean CSJ_VEDIO;
    private YlhVedioBean YLH_VEDIO;
    private SdhzVedioBean SDHZ_VEDIO;
    private CORALVedioBean CORAL_VEDIO;
    private CsjfullVedioBean CSJFULL_VEDIO;

    public KsVedioBean getKS_VEDIO() {
        return KS_VEDIO;
    }

    public void setKS_VEDIO(KsVedioBean KS_VEDIO) {
        this.KS_VEDIO = KS_VEDIO;
    }

    public FLVedioBean getFL_VEDIO() {
        return FL_VEDIO;
    }

    public CsjVedioBean getCSJ_VEDIO() {
        return CSJ_VEDIO;
    }

    public YlhVedioBean getYLH_VEDIO() {
        return YLH_VEDIO;
    }

    public SdhzVedioBean getSDHZ_VEDIO() {
        return SDHZ_VEDIO;
    }

    /**
     * The getter spelling CORAl_VIDEO differs from the field CORAL_VEDIO, so property-based
     * readers see the getter name.
     */
    public CORALVedioBean getCORAl_VIDEO() {
        return CORAL_VEDIO;
    }

    public CsjfullVedioBean getCSJFULL_VEDIO() {
        return CSJFULL_VEDIO;
    }

    public boolean isFlVideoFlag() {
        return flVideoFlag;
    }

    /**
     * 快手视频
     */
    public class KsVedioBean implements Serializable {
        /**
         * surplus and rate are plain ints with no range checks, and both read 0 when unset.
         */
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }
    }

    public class CsjfullVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }
    }

    public class CORALVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }
    }

    public class FLVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }
    }

    public class SdhzVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }
    }

    /**
     * 优量汇视频
     */
    public class YlhVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }

    }

    public class CsjVedioBean implements Serializable {
        private int surplus;
        private int rate;

        public int getSurplus() {
            return surplus;
        }


        public int getRate() {
            return rate;
        }

    }

}
