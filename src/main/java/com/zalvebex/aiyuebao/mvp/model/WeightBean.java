package com.zalvebex.aiyuebao.mvp.model;

/**
 * One ad source and its weight, for the weighted pick of the source.
 */
public class WeightBean {
    private int weight;
    private String type;

    public WeightBean(int weight, String type) {
        this.weight = weight;
        this.type = type;
    }

    public int getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }
}
