/*
 * Carries a login result: a token, an account key, and a nested consumer record with profile,
 * balance and identity fields. The outer class has only getters, and ConsumerBean adds a setter
 * just for sumCoin. Other values therefore keep Java defaults unless written from outside these
 * methods.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String token;
    private String keepOneAccountKey;
    private ConsumerBean consumer;

    public String getToken() {
        return token;
    }

    /**
     * Returns the keepOneAccountKey field; the getter name and the field name differ.
     */
    public String getToKeepAnAccount() {
        return keepOneAccountKey;
    }

    public ConsumerBean getConsumer() {
        return consumer;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing UserBean.
     * Serializing a ConsumerBean also writes that enclosing object.
     */
    public class ConsumerBean implements Serializable {

        private long pk_id;//用户ID
        private String openid;//用户ID
        private String head;//头像
        private String nickname;//昵称
        private int coin;//金币数
        private double surplus;//剩余红包
        private String mobile;//手机号
        private String idcode;//身份证
        private String real_name;//实名
        private String alipay_account;//支付宝
        /**
         * Stored separately from coin, and it is the only field here with a setter.
         */
        private int sumCoin;//金币数
        private String gameInfo;//游戏说明
        private boolean firstSignInApp;

        public int getSumCoin() {
            return sumCoin;
        }

        public void setSumCoin(int sumCoin) {
            this.sumCoin = sumCoin;
        }

        public String getHead() {
            return head;
        }


        public String getOpenid() {
            return openid;
        }


        /**
         * Returns the nickname field under the getter name getNickName.
         */
        public String getNickName() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getIdcode() {
            return idcode;
        }

        public double getSurplus() {
            return surplus;
        }

        public int getCoin() {
            return coin;
        }

        public long getPk_id() {
            return pk_id;
        }

        public boolean isFirstSignInApp() {
            return firstSignInApp;
        }

        public String getGameInfo() {
            return gameInfo;
        }
    }
}
