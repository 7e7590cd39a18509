package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TNDataSchemaTest {

    @Test
    public void connectionRowIsReadBackFromTNData() {
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        assertTrue(CursorUtils.openDatabase(false));

        Bundle inserted = DatabaseInserter.insertConnection(2, 13, "Operator", 1700000000L, 0L, 1234, 56,
                "-16384", "-16384", 10L, 20L, 310, 260, 3600, 7, 8, -16384, 9);

        assertTrue(inserted.getBoolean("Success"));
        int id = inserted.getInt("CONN_ID");
        assertEquals(id, ConnectionTable.getLatestConnectionId());
        assertEquals(1700000000L, ConnectionTable.getConnectionStartSeconds());
        assertTrue(ConnectionTable.hasOpenConnection());
        Bundle stored = ConnectionTable.getLatestConnectionInfo();
        assertEquals("1234", stored.getString("CID"));
        assertEquals("56", stored.getString("LAC"));
        assertEquals("2", stored.getString("CONN_TYPE"));
    }
}
