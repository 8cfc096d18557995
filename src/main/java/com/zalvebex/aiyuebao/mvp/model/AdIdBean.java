/*
 * Groups string IDs into three nested records, vedio, express and fullvedio, each reached through
 * a getter on the outer bean. Every field, outer and inner, starts as null and has no setter.
 * Values can therefore only arrive through something that writes fields directly, such as Java
 * deserialization or reflection; otherwise every getter returns null. ServerAdBean holds two of
 * these beans, under csj and ylh, so each key here exists once per slot there.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class AdIdBean implements Serializable {

    /**
     * Any of the three nested beans may be null, so check the outer getter's result before calling
     * an inner getter.
     */
    private VedioBean vedio =null;
    private ExpressBean express =null;
    private FullvedioBean fullvedio =null;

    public VedioBean getVedio() {
        return vedio;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public FullvedioBean getFullvedio() {
        return fullvedio;
    }

    /**
     * Fifteen independent string keys; a null one means no value was written for that key.
     */
    public class VedioBean implements Serializable {

        /**
         * Field names are upper case with underscores, and each getter repeats its field name
         * verbatim, so a rename has to change both.
         */
        private String KUYINYUE_VEDIO=null;
        private String SMALLHOMEVEDIO_DOUBLE=null;
        private String HOMEVEDIO_CHALLENGE=null;
        private String BLESSINGBAG=null;
        private String OFFLINE_DOUBLE=null;
        private String SIGNIN_HOMEPAGE_CARD=null;
        private String CHALLENGE_TURN=null;
        private String WALK_BUBBLE=null;
        private String CHALLENGE_VEDIO=null;
        private String HOMEWATER=null;
        private String WALK=null;
        private String CHALLENGE_CARD=null;
        private String EATMEAL_SUBSIDY=null;
        private String DRAWCASH=null;
        private String HIGH_ACTIVITY=null;

        public String getKUYINYUE_VEDIO() {
            return KUYINYUE_VEDIO;
        }

        public String getSMALLHOMEVEDIO_DOUBLE() {
            return SMALLHOMEVEDIO_DOUBLE;
        }

        public String getHOMEVEDIO_CHALLENGE() {
            return HOMEVEDIO_CHALLENGE;
        }

        public String getBLESSINGBAG() {
            return BLESSINGBAG;
        }

        public String getOFFLINE_DOUBLE() {
            return OFFLINE_DOUBLE;
        }

        public String getSIGNIN_HOMEPAGE_CARD() {
            return SIGNIN_HOMEPAGE_CARD;
        }

        public String getCHALLENGE_TURN() {
            return CHALLENGE_TURN;
        }

        public String getWALK_BUBBLE() {
            return WALK_BUBBLE;
        }

        public String getCHALLENGE_VEDIO() {
            return CHALLENGE_VEDIO;
        }

        public String getHOMEWATER() {
            return HOMEWATER;
        }

        public String getWALK() {
            return WALK;
        }

        public String getCHALLENGE_CARD() {
            return CHALLENGE_CARD;
        }

        public String getEATMEAL_SUBSIDY() {
            return EATMEAL_SUBSIDY;
        }

        public String getDRAWCASH() {
            return DRAWCASH;
        }

        public String getHIGH_ACTIVITY() {
            return HIGH_ACTIVITY;
        }

    }

    /**
     * Two strings, one per key; both stay null until written.
     */
    public class ExpressBean implements Serializable {

        private String EXPRESS_COMMON=null;
        private String EXPRESS_DIALOG=null;
        public String getEXPRESS_COMMON() {
            return EXPRESS_COMMON;
        }

        public String getEXPRESS_DIALOG() {
            return EXPRESS_DIALOG;
        }
    }

    /**
     * Holds a single key; like the other two nested beans it is non-static, so it needs an
     * enclosing AdIdBean instance.
     */
    public class FullvedioBean  implements Serializable {

        private String FULLVEDIO_COMMON=null;

        public String getFULLVEDIO_COMMON() {
            return FULLVEDIO_COMMON;
        }
    }
}
