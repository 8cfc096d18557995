/*
 * Builds the earning screens' custom views inside a plain activity and clicks their child views,
 * recording each listener call in taps as a string. Each test checks the reported values and which
 * part of the view is hidden after the tap.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zalvebex.aiyuebao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalvebex.library.utils.nodoubleclick.AntiShake;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The click mapping of the earning screens' widgets: which number each tap reports, and what it hides. */
@RunWith(RobolectricTestRunner.class)
public class EarnWidgetsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and an empty
     * taps list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> taps = new ArrayList<>();

    @Before
    public void forgetEarlierTaps() throws Exception {
        // AntiShake keeps the taps of earlier tests, whose clock started over: none may count as a double tap.
        Field last = AntiShake.class.getDeclaredField("lastClicks");
        // lastClicks is private; setAccessible opens it, and get(null) reads it as a static field.
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
    }

    @Test
    public void stepBubbleReportsItsNumberAndHidesItselfWhileTheButtonReportsZero() {
        StepView step = new StepView(activity);
        step.setStepViewListener((position, content) -> taps.add(position + ":" + content));
        step.setThreeBtnGone();
        // Slot 2 is filled with 0, yet the bubble reports its slot number with the text 领取, not
        // the number that was set.
        step.setWaterTextviewLayout(2, 0);
        View bubble = step.findViewById(R.id.ll_water_two);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        step.findViewById(R.id.tv_water_two).performClick();
        step.findViewById(R.id.tv_water_next).performClick();
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        // The next button reports position 0 with content -1, and the bubble it follows was hidden
        // by its own tap.
        assertEquals("[2:领取, 0:-1]", taps.toString());
    }

    @Test
    public void thirdWaterDropShowsAQuestionMarkButReportsItsCoin() {
        WaterView water = new WaterView(activity);
        water.setWaterViewListener((type, coin) -> taps.add(type + ":" + coin));
        // Slot 3 is given 80 coins: its text reads ? instead of 80, but the listener still
        // receives 80.
        water.setWaterTextviewLayout(3, 80);
        android.widget.TextView drop = water.findViewById(R.id.tv_water_three);
        assertEquals("?", drop.getText().toString());

        drop.performClick();
        assertEquals("[3:80]", taps.toString());
        assertEquals(View.INVISIBLE, drop.getVisibility());
    }

    @Test
    public void mealSlotStaysUntilTheScreenCancelsIt() {
        MealView meal = new MealView(activity);
        meal.setMealViewListener((waterNum, gold) -> taps.add(String.valueOf(waterNum)));
        meal.setWaterTextviewLayout(5, 0);
        meal.findViewById(R.id.tv_water_five).performClick();
        View slot = meal.findViewById(R.id.ll_water_five);
        assertEquals("[5]", taps.toString());
        // Unlike the other widgets, the meal slot stays visible after a tap until setCancelAnim is
        // called for slot 5.
        assertEquals(View.VISIBLE, slot.getVisibility());

        meal.setCancelAnim(5);
        assertEquals(View.INVISIBLE, slot.getVisibility());
    }

    @Test
    public void signDayReportsItsIndex() {
        SignView sign = new SignView(activity);
        sign.setSignViewListener(day -> taps.add(String.valueOf(day)));
        sign.findViewById(R.id.ll_sign_sevenday).performClick();
        sign.findViewById(R.id.ll_sign_firstday).performClick();
        // Days report 1-based indexes in click order, so the seventh day comes first here and the
        // first day second.
        assertEquals("[7, 1]", taps.toString());
    }
}
