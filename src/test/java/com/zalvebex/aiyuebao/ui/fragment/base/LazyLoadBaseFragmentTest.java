/*
 * Checks that the lazy-loading fragment base calls its first-visible hook only when a page is
 * actually shown in a ViewPager, not when it is built off screen as a neighbour. It also checks
 * that the hook runs only once, however often the user pages back. A minimal Page subclass counts
 * the hook calls, and the test moves between two of them through the app's fragment adapter.
 */
package com.zalvebex.aiyuebao.ui.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ui.adapter.MessageFragAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadBaseFragmentTest {

    /**
     * Public and static so the fragment manager can recreate it through its no-argument
     * constructor; the empty layout keeps the test on the hook alone.
     */
    public static class Page extends LazyLoadBaseFragment {
        int firstVisible;

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.item_empty;
        }

        @Override
        protected void initViewsAndEvents() {
        }

        @Override
        protected void onFragmentFirstVisible() {
            firstVisible++;
        }
    }

    @Test
    public void tabPagesLoadOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs a view id because its fragments are attached to a container by id.
        pager.setId(R.id.vpTaskCpd);
        activity.setContentView(pager);
        Page first = new Page(), second = new Page();
        pager.setAdapter(new MessageFragAdapter(activity.getSupportFragmentManager(),
                Arrays.<Fragment>asList(first, second), Arrays.asList("a", "b")));
        // Runs the posted fragment transactions so both pages are attached before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // the neighbour page is built off screen but must not load yet
        assertEquals(1, first.firstVisible);
        assertEquals(0, second.firstVisible);
        assertEquals("b", pager.getAdapter().getPageTitle(1));

        // Switches without smooth scrolling so each change takes effect at once; going to 1, then
        // 0, then 1 shows that a page seen again does not load again.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.firstVisible);
        assertEquals(1, second.firstVisible);
    }
}
