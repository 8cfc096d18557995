/*
 * Holds the state of two claim actions, a button and a video, each with a coin amount and a
 * can-click flag; a video count and a button message sit alongside. Every field has a setter, so
 * the state can be changed in place after loading. In the sample, the button is disabled
 * (canClickButton false) and shows its message, while the video stays clickable with vedioCount 2.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class MealBean implements Serializable {

    /**
     * buttonCoin : 10000
     * vedioCoin : 10000
     * canClickButton : false
     * vedioCount : 2
     * canClickVedio : true
     * buttonMsg : 已领取
     */

    private int buttonCoin;
    private int vedioCoin;
    private boolean canClickButton;
    private int vedioCount;
    private boolean canClickVedio;
    private String buttonMsg;

    public int getButtonCoin() {
        return buttonCoin;
    }

    public void setButtonCoin(int buttonCoin) {
        this.buttonCoin = buttonCoin;
    }

    public int getVedioCoin() {
        return vedioCoin;
    }

    public void setVedioCoin(int vedioCoin) {
        this.vedioCoin = vedioCoin;
    }

    public boolean isCanClickButton() {
        return canClickButton;
    }

    public void setCanClickButton(boolean canClickButton) {
        this.canClickButton = canClickButton;
    }

    public int getVedioCount() {
        return vedioCount;
    }

    public void setVedioCount(int vedioCount) {
        this.vedioCount = vedioCount;
    }

    public boolean isCanClickVedio() {
        return canClickVedio;
    }

    public void setCanClickVedio(boolean canClickVedio) {
        this.canClickVedio = canClickVedio;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }
}
