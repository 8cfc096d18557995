/*
 * One callback that gives an implementer the MealBean loaded for the meal-subsidy activity.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.MealBean

interface FoodSubsidyView:BaseView {

    /**
     * 获取活动信息
     */
    fun getFoodSubsidySuc(data: MealBean)

}
