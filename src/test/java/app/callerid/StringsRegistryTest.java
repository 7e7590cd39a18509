package app.callerid;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringsRegistryTest {

    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private StringsRegistry.BaseStrings stringsFor(Locale locale) {
        Locale.setDefault(locale);
        return StringsRegistry.getStringsForLocale(RuntimeEnvironment.getApplication());
    }

    @Test
    public void danishLocaleGetsDanishText() {
        assertEquals("SE HVEM DER RINGER", stringsFor(new Locale("da", "DK")).seeWhoIsCallingTitle);
    }

    @Test
    public void localeWithoutTableGetsBaseText() {
        assertEquals("SEE WHO IS CALLING", stringsFor(new Locale("ga", "IE")).seeWhoIsCallingTitle);
    }
}
