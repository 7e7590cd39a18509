package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.callerid.CallLogReader;
import app.callerid.PhoneState;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The decision on a ringing call, asked the way PhoneStateHandler asks it: BlockChecker.blockNumber
 * with the phone state and the ringing number, on a phone whose network is Danish (+45). Robolectric's
 * telephony is the device: it has no hidden telephony service, so the hang-up goes out as the
 * headset key that the code falls back on.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockCheckerTest {
    private Context context;
    private ClientConfig config;
    private PhoneState phoneState;
    private AudioManager audio;
    private BlockDbHandler blockList;

    @Before
    public void setUp() throws Exception {
        // The call-log reader keeps the context of its first caller for the process's life; each
        // test has an application of its own, so the reader starts anew.
        Field reader = CallLogReader.class.getDeclaredField("instance");
        reader.setAccessible(true);
        reader.set(null, null);
        context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        config = app.getClientConfig();
        config.setHowToBlock("HangUp");
        config.setWillBlockHidden(false);
        config.setWillBlockInternationals(false);
        phoneState = app.getPhoneState();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        blockList = new BlockDbHandler(context);
        for (BlockObject entry : blockList.getBlockedNumbers2()) {
            blockList.deleteBlockObject(entry);
        }
    }

    private boolean rings(String number) {
        BlockChecker.blockNumber(context, phoneState, number);
        return phoneState.isBlocked();
    }

    private boolean hangUpKeySent() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                    && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aListedNumberIsHungUpAndNoAfterCallScreenFollows() {
        blockList.insertBlockObject(new BlockObject("45", "12345678", 4, null));

        assertFalse(rings("+4587654321"));
        assertFalse(hangUpKeySent());

        assertTrue(rings("+4512345678"));
        assertTrue(hangUpKeySent());
        assertTrue(config.isPreventAcIfBlocked());
    }

    @Test
    public void withMuteChosenTheRingerIsSilencedUntilTheCallEnds() {
        config.setHowToBlock("Mute");
        blockList.insertBlockObject(new BlockObject("45", "12345678", 4, null));

        assertFalse(rings("12345678"));
        assertTrue(phoneState.isMuted());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(hangUpKeySent());

        // What PhoneStateHandler does when the call ends.
        CallLogReader.getInstance(context).muteCall2(false);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void aHiddenNumberIsBlockedOnlyWithTheHiddenSwitchOn() {
        assertFalse(rings(null));
        config.setWillBlockHidden(true);
        assertTrue(rings(null));
        assertFalse(rings("+4512345678"));
    }

    @Test
    public void internationalNumbersAreThoseInInternationalFormWithAnotherCountryCode() {
        config.setWillBlockInternationals(true);
        assertTrue(rings("+4412345678"));
        assertTrue(rings("004412345678"));
        assertFalse(rings("+4512345678"));
        assertFalse(rings("4412345678"));
    }

    @Test
    public void aNumberWithALeadingZeroIsBlockedUntilItIsUnblocked() {
        BlockObject entry = new BlockObject("45", "0701234", 4, null);
        blockList.insertBlockObject(entry);
        assertTrue(rings("0701234"));
        assertEquals(1, blockList.deleteBlockObject(entry));
        assertFalse(rings("0701234"));
    }

    @Test
    public void withoutANetworkCountryTheLocalesCountryIsHome() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("");
        config.setWillBlockInternationals(true);
        assertTrue(rings("+4512345678"));
        assertFalse(rings("+12025550123"));
    }

    @Test
    public void aPrefixBlocksTheNumbersThatStartWithItAndATypedNumberOnlyItself() {
        blockList.insertBlockObject(new BlockObject("45", "70", 3, null));
        blockList.insertBlockObject(new BlockObject("45", "90", 4, null));
        assertTrue(rings("+4570123456"));
        assertTrue(rings("70123456"));
        assertFalse(rings("+4571234567"));
        assertFalse(rings("+4590123456"));
        assertTrue(rings("+4590"));
    }
}
