package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * Built in code through its only constructor, which takes all five values, so there is no no-arg
 * constructor. imageSrc is an int resource id and type marks the item kind.
 */
public class TaskBean implements Serializable {
    private int imageSrc;
    private String title;
    private String progressStr;
    private String btnStr;
    private int type;

    /**
     * Arguments are stored as given, so null strings are kept as null.
     */
    public TaskBean(int imageSrc, String title, String progressStr, String btnStr, int type) {
        this.imageSrc = imageSrc;
        this.title = title;
        this.progressStr = progressStr;
        this.btnStr = btnStr;
        this.type = type;
    }


    /**
     * 获取图片资源
     * @return 图片资源id
     */
    public int getImageSrc() {
        return imageSrc;
    }

    /**
     * 设置图片资源
     * @param imageSrc 图片资源id
     */
    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    /**
     * 获取标题信息
     * @return 标题信息
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题信息
     * @param title 标题信息
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取进度信息
     * @return 进度信息
     */
    public String getProgressStr() {
        return progressStr;
    }

    /**
     * 设置进度信息
     * @param progressStr 进度信息
     */
    public void setProgressStr(String progressStr) {
        this.progressStr = progressStr;
    }

    /**
     * 获取按钮信息
     * @return 按钮信息
     */
    public String getBtnStr() {
        return btnStr;
    }

    /**
     * 设置按钮信息
     * @param btnStr 按钮信息
     */
    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
    }

    /**
     * 获取任务条目类型
     * @return 任务条目类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置任务条目类型
     * @param type 任务条目类型
     */
    public void setType(int type) {
        this.type = type;
    }
}
