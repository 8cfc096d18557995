package com.zalvebex.aiyuebao.mvp.views;

/**
 * Screen contract for the game: level info plus a tagged success callback with an untyped payload.
 */
public interface GameView extends BaseView {
    /**
     * 游戏关卡信息
     *
     * @param level
     * @param score
     * @param coin
     */
    void gameInfo(int level, int score, int coin);

    /**
     * 成功
     *
     * @param tag
     * @param o
     */
    void gameAddSuc(String tag,Object o);
}
