package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class AccountMsgBean implements Serializable {
    private String toDoKey;
    private MobileUserBean mobileUser;
    private WxUserBean wxUser;

    public String getToDoKey() {
        return toDoKey;
    }

    public void setToDoKey(String toDoKey) {
        this.toDoKey = toDoKey;
    }

    public MobileUserBean getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(MobileUserBean mobileUser) {
        this.mobileUser = mobileUser;
    }

    public WxUserBean getWxUser() {
        return wxUser;
    }

    public void setWxUser(WxUserBean wxUser) {
        this.wxUser = wxUser;
    }

    /**
     * Non-static inner class: creating one outside this class needs an enclosing instance
     * (outer.new WxUserBean()), and Java serialization of it also writes that enclosing
     * AccountMsgBean.
     */
    public class WxUserBean implements Serializable{

        private String head;
        /**
         * Stored as float, so fractional values are kept, but large values lose precision beyond
         * about seven significant digits.
         */
        private float contribution;
        private int sons;
        private String account;
        private int coin;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public float getContribution() {
            return contribution;
        }

        public void setContribution(float contribution) {
            this.contribution = contribution;
        }

        public int getSons() {
            return sons;
        }

        public void setSons(int sons) {
            this.sons = sons;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }

    /**
     * Matches WxUserBean field for field, but the two share no code, so a change to one shape has
     * to be repeated in the other for them to stay alike.
     */
    public class MobileUserBean implements Serializable {

        private String head;
        private float contribution;
        private int sons;
        private String account;
        private int coin;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public float getContribution() {
            return contribution;
        }

        public void setContribution(float contribution) {
            this.contribution = contribution;
        }

        public int getSons() {
            return sons;
        }

        public void setSons(int sons) {
            this.sons = sons;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
