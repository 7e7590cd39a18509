package com.calldorado.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsWrittenAreLoadedByANewConfig() {
        ClientConfig written = new ClientConfig(context);
        written.setWindowLocation(3);
        written.setServerAddressesPointer(2);
        written.setWicPreview(true);
        written.setResumeSync(false);

        ClientConfig loaded = new ClientConfig(context);
        assertEquals(3, loaded.getWindowLocation());
        assertEquals(2, loaded.getServerAddressesPointer());
        assertTrue(loaded.isWicPreview());
        assertFalse(loaded.getSyncStatus());
    }

    @Test
    public void missingKeysGiveTheDeclaredDefaults() {
        ClientConfig config = new ClientConfig(context);
        assertTrue(config.isOptInAccepted());
        assertTrue(config.getSyncStatus());
        assertEquals("https://stats.example/r/Report.ashx", config.getStatsUrl());
    }

    @Test
    public void oldPreferencesMoveIntoTheStoreOnce() {
        context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit()
                .putInt("cfgWindowLocation", 4).commit();

        assertEquals(4, new ClientConfig(context).getWindowLocation());
        assertTrue(context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void theHostsPermissionsAreReadWholeEachTime() {
        ClientConfig config = new ClientConfig(context);
        List<String> permissions = Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        config.setExternalPermissions(new ArrayList<>(permissions));
        assertEquals(permissions, config.getDevPermissions());
        assertEquals(permissions, config.getDevPermissions());

        // An empty entry is passed over.
        config.setExternalPermissions(new ArrayList<>(Arrays.asList("", "android.permission.CAMERA")));
        assertEquals(permissions.subList(0, 1), config.getDevPermissions());
    }
}
