/*
 * Checks that the friends screen's pager holds two lists: the direct friends, fetched when the
 * screen starts, and the indirect ones, fetched only when their page is first selected.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the name from the row at that position. The row must be laid out and must have the
     * name view, or this throws.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_invited_tv_name)).getText().toString();
    }

    /** Direct friends load at the start, indirect ones only when their tab is first opened. */
    @Test
    public void directFriendsAtStartIndirectOnTheirTab() throws Exception {
        CashRecordsTest.signIn(server, false, false);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_friends);
        // The pager's first two children are taken as the direct list and the indirect list.
        RecyclerView direct = (RecyclerView) pager.getChildAt(0);
        Backend.waitFor(() -> direct.getChildCount() == 2);
        assertEquals("阿芳", name(direct, 0));
        assertEquals("小明", name(direct, 1));
        RecyclerView indirect = (RecyclerView) pager.getChildAt(1);
        // Before its tab is opened, the indirect list's first row has no name view, so no indirect
        // friend has been loaded yet.
        assertNull(indirect.getChildAt(0).findViewById(R.id.item_invited_tv_name));

        // Selecting page 1 triggers the fetch. The list then holds exactly one friend.
        pager.setCurrentItem(1);
        Backend.waitFor(() -> indirect.getChildAt(0).findViewById(R.id.item_invited_tv_name) != null);
        assertEquals(1, indirect.getChildCount());
        assertEquals("老周", name(indirect, 0));
    }
}
