package com.calldorado.android.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calldorado.data.ReEngagement;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void hostFieldOverridesServerFieldWithinItsOwnDatesOnly() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        long start = 1_600_000_000_000L;
        dao.insertReEngagement(new ReEngagement("1", "promo", ReEngagement.ReEngagementType.DYNAMIC_TEXT, null,
                "server.link", "server text", new Date(start), new Date(start + 10 * DAY), "7", 0));
        dao.insertReEngagementClient(new ReEngagementClient("promo", "", "host text", null, 0,
                new Date(start + DAY), new Date(start + 2 * DAY)));

        ReEngagement shown = dao.getNextReEngagementForDate(new Date(start + DAY + DAY / 2), null);
        assertEquals("host text", shown.getMessage());
        assertEquals("server.link", shown.getPrefixPath());
        assertEquals("7", dao.getReEngagementListID());

        assertNull(dao.getNextReEngagementForDate(new Date(start + 5 * DAY), null));
    }
}
