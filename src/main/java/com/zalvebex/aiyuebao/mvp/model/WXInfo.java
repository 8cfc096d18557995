/*
 * Mutable holder of a WeChat user's profile, with one getter and setter per field and no logic. A
 * caller fills it field by field from the SDK result, and it is then serialized as a whole. Unset
 * strings stay null, and sex stays 0.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The WeChat user that the login SDK hands back; sent as JSON to the backend.
 */
public class WXInfo implements Serializable {
    /**
     * unionid and openid are two separate ids kept side by side; neither is checked for null or
     * empty here.
     */
    private String unionid;
    private String openid;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String nickname;
    /**
     * An int code, not text; 0 is also its value when it was never set, so an unset value cannot
     * be told apart from a sent 0.
     */
    private int sex;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
