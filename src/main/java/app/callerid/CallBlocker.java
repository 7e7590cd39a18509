/*
 * Decides whether an incoming number should be ended or muted by running a fixed series of checks
 * against lists held in the shared number cache: hidden numbers, numbers from outside the own
 * country, blocked prefixes, listed numbers and common spammers. blockNumber stores the context
 * and phone state in static fields, and applyBlock reads them, so applyBlock only works after
 * blockNumber has set them. No check returns early, so several checks can each apply the block
 * during one call. onMissedCall separately judges whether a missed caller looks foreign, sends a
 * broadcast when the matching config flag is set and then resets it, and looks the number up in
 * the block database.
 */
package app.callerid;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.NumberMapCache;
import com.calldorado.util.PhoneUtils2;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallBlocker
{
    private static final String TAG = CallBlocker.class.getSimpleName();
    /**
     * These hold the context and phone state from the most recent blockNumber call; applyBlock
     * takes neither as a parameter and reads these instead.
     */
    private static Context appContext;
    private static PhoneState callback;

    /**
     * Every check runs in turn, and each one that matches calls applyBlock with the hang-up
     * setting from the cache. The outcome is recorded on phoneState through the static callback
     * rather than returned.
     */
    public static void blockNumber(Context context, PhoneState phoneState, String number)
    {
        // Both fields must be stored before any check runs, since applyBlock reads them.
        appContext = context;
        callback = phoneState;

        // At start the call is not blocked
        callback.setBlocked(false);

        Logger2.logDebug(TAG, "BLOCK   -number: " + number);

        NumberMapCache cache = CalldoradoApplication
                .getInstance(context).getNumberMapCache();

        // The hidden-number check sits outside the null guard below, so it also runs when number
        // is null.
        if (cache.isOptionTwoEnabled())
        {
            // Option two is to simply block all hidden numbers
            Logger2.logDebug(TAG, "BLOCK Hidden 1");
            if (PhoneUtils2.isHiddenNumber(number))
            {
                Logger2.logDebug(TAG, "BLOCK Hidden 2");
                applyBlock(cache.isOptionFourEnabled());
            }
        }

        // Every later check calls methods on number, so they run only when it is present.
        if (number != null)
        {
            // For example, with variants "+45" and "0045", "+4412345" starts with "+" but matches
            // neither, so shouldBlock stays true and the call is blocked. "12345678" has no
            // international lead, so the first iteration clears shouldBlock.
            if (cache.isOptionThreeEnabled())
            {
                // Boolean if the number should be blocked
                boolean shouldBlock = true;

                // With an empty variant list the loop does not run and shouldBlock stays true, so
                // every number is blocked under this option.
                List<String> phoneNumberVariants = cache
                        .getPhoneNumberVariants();

                // International numbers are blocked unless they start with one of the own country prefix variants
                for (String countryPrefixVariant : phoneNumberVariants)
                {
                    Logger2.logDebug(TAG,
                            "ownCountryPrefix " + countryPrefixVariant
                                    + ", number " + number);
                    // A number without a leading "+" or "00" leaves the loop on the first pass, so
                    // only international numbers reach the variant comparison.
                    if (number.startsWith("+") || number.startsWith("00"))
                    {
                        if (countryPrefixVariant != null)
                        {
                            if (number.startsWith(countryPrefixVariant))
                            {
                                shouldBlock = false;
                                break;
                            }
                        }
                    } else
                    {
                        shouldBlock = false;
                        break;
                    }
                }
                if (shouldBlock)
                {
                    applyBlock(cache.isOptionFourEnabled());
                    Logger2.logDebug(TAG,
                            "BLOCK International shouldBlock" + shouldBlock);
                }
                Logger2.logDebug(TAG, "BLOCK International");
            }

            // Any exception while reading the maps ends the prefix checks with nothing logged; the
            // spammer checks below still run.
            try
            {
                // Check for blocked prefixes
                for (Map.Entry<String, String> prefixEntry : cache
                        .getPrefixMap().entrySet())
                {
                    String prefixKey = prefixEntry.getKey();

                    // With prefix "900", a number like "900123" matches here, and the break ends
                    // all prefix checking.
                    if (number
                            .startsWith(prefixKey))
                    {
                        Logger2.logDebug(TAG,
                                "Blocking prefix from outer loop. Number="
                                        + number + ", PrefixKey="
                                        + prefixKey);
                        applyBlock(cache.isOptionFourEnabled());
                        break;
                    }
                    // With country code "45" and prefix "900", the numbers "45900…", "0045900…"
                    // and "+45900…" all match. The break below leaves only this country loop, so
                    // the outer loop goes on to the next prefix and may block again.
                    for (Map.Entry<String, String> countryCodemapEntry : cache
                            .getCountryCodeMap().entrySet())
                    {
                        String countryCode = countryCodemapEntry
                                .getKey();

                        if (number
                                .startsWith(countryCode + prefixKey)
                                || number.startsWith("00" + countryCode
                                + prefixKey)
                                || number.startsWith("+" + countryCode
                                + prefixKey))
                        {
                            Logger2.logDebug(TAG,
                                    "Blocking prefix from inner loop. Number="
                                            + number
                                            + ", CountryCode="
                                            + countryCode
                                            + ", PrefixKey="
                                            + prefixKey);
                            applyBlock(cache.isOptionFourEnabled());
                            break;
                        }
                    }
                }
            } catch (Exception e) {}

            // Checks for top Spammers
            Map<String, String> oldMap = null;
            try
            {
                // The map is fetched in its own try, so a failure leaves oldMap null and falls
                // through to the slower search, which fetches the map again.
                oldMap = cache.getNumberMap();
            } catch (Exception e)
            {
            }

            // A direct key hit blocks without removing spaces from the number; every other case
            // goes to the entry-by-entry search.
            if (oldMap != null && oldMap.containsKey(number))
            {
                Logger2.logDebug(TAG,
                        "BLOCK TOP SPAMMER FOUND - blocktype "
                                + cache.isOptionFourEnabled());
                applyBlock(cache.isOptionFourEnabled());
            } else
            {
                Logger2.logDebug(TAG, "Checking if number should be blocked");

                Set<Map.Entry<String, String>> entrySet = null;
                try
                {
                    entrySet = cache.getNumberMap().entrySet();
                } catch (Exception e)
                {
                }

                if (entrySet != null)
                {
                    // Do more thorough search
                    for (Map.Entry<String, String> oldMapEntry : entrySet)
                    {
                        String oldMapKey = oldMapEntry.getKey();

                        // Removing spaces reassigns the parameter, so the common-spammer and
                        // first-hidden checks further down also see the stripped form.
                        if (number.contains(" "))
                        {
                            number = number.replaceAll(" ", "");
                        }

                        // Each entry is tried three ways, in this order: exact match, then
                        // PhoneUtils2.comparePhones, then the key behind each country code in
                        // plain, "00" and "+" form. The first two matches end the whole search.
                        if (number.equals(oldMapKey))
                        {
                            Logger2.logDebug(TAG, "Inner number.equals block "
                                    + oldMapKey);
                            applyBlock(cache.isOptionFourEnabled());
                            break;
                        } else if (PhoneUtils2.comparePhones(number,
                                oldMapKey))
                        {
                            applyBlock(cache.isOptionFourEnabled());

                            Logger2.logDebug(TAG,
                                    "PhoneUtil.comparePhones number block: "
                                            + oldMapKey
                                            + ",         block.isBlockTypeHangup() = "
                                            + cache
                                            .isOptionFourEnabled());

                            break;
                        } else
                        {
                            for (Map.Entry<String, String> countryCodemapEntry : cache
                                    .getCountryCodeMap().entrySet())
                            {
                                String countryCode = countryCodemapEntry.getKey();
                                if (number.equals(countryCode + oldMapKey)
                                        || number.equals("00" + countryCode + oldMapKey)
                                        || number.equals("+" + countryCode + oldMapKey))
                                {
                                    Logger2.logDebug(TAG,
                                            "Blocking number from inner loop. Number="
                                                    + number
                                                    + ", CountryCode="
                                                    + countryCode
                                                    + ", BlockNumberKey="
                                                    + oldMapKey);
                                    applyBlock(cache
                                            .isOptionFourEnabled());
                                    // This break leaves only the country loop, so the outer loop
                                    // keeps testing further entries and can block again.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // If the whole number is itself a key of the prefix map, it is blocked without
            // scanning the common-spammer list.
            if (cache.isOptionOneEnabled())
            {
                if (!cache.getPrefixMap().containsKey(number))
                {
                    Logger2.logDebug(TAG, "BLOCK Common spammer - number"
                            + number);
                    // Matching mirrors the thorough number-map search above: exact, then
                    // comparePhones, then country-code forms with plain, "00" and "+" leads.
                    for (Map.Entry<String, String> commonSpammerEntry : cache
                            .getCommonSpammersMap().entrySet())
                    {
                        String commonSpammerKey = commonSpammerEntry
                                .getKey();

                        if (number.contains(" "))
                        {
                            number = number.replaceAll(" ", "");
                        }

                        if (number.equals(commonSpammerKey))
                        {
                            Logger2.logDebug(TAG,
                                    "Inner spammer.equals block "
                                            + commonSpammerKey);
                            applyBlock(cache.isOptionFourEnabled());
                            break;
                        } else if (PhoneUtils2.comparePhones(number,
                                commonSpammerEntry.getKey()))
                        {
                            Logger2.logDebug(TAG,
                                    "Phone compare spammer block "
                                            + commonSpammerKey);
                            applyBlock(cache.isOptionFourEnabled());
                            break;
                        } else
                        {
                            Set<Map.Entry<String, String>> entrySetT = cache
                                    .getCountryCodeMap().entrySet();
                            for (Map.Entry<String, String> mapEntry : entrySetT)
                            {
                                String countryCode = mapEntry.getKey();
                                if (number.equals(countryCode
                                        + commonSpammerKey)
                                        || number.equals("00" + countryCode
                                        + commonSpammerKey)
                                        || number.equals("+" + countryCode
                                        + commonSpammerKey))
                                {
                                    Logger2.logDebug(TAG,
                                            "Blocking commonspammer from inner loop. Number="
                                                    + number
                                                    + ", CountryCode="
                                                    + countryCode
                                                    + ", commonSpammerNumber="
                                                    + commonSpammerKey);
                                    applyBlock(cache
                                            .isOptionFourEnabled());
                                    break;
                                }
                            }
                        }
                    }
                } else
                {
                    applyBlock(cache.isOptionFourEnabled());
                }
            }

            final ClientConfig clientConfig = CalldoradoApplication
                    .getInstance(context).getClientConfig();
            // This only runs while the first-hidden flag is set. The broadcast is restricted to
            // the package named in the config, and resetFirstTimeHiddenNumber is called right
            // after sending.
            if (clientConfig.isFirstTimeHiddenNumber()
                    && PhoneUtils2.isHiddenNumber(number))
            {
                Intent intent = new Intent(
                        "com.ciamedia.caller.id.FIRST_HIDDEN");
                intent.setPackage(clientConfig.getAppName());
                context.sendBroadcast(intent);

                clientConfig.resetFirstTimeHiddenNumber();
            }
        }
    }

    /**
     * Hang-up ends the call and marks the state blocked. The mute path records the mute in the
     * phone state (so the ringer is restored when the call ends) and mutes the call but leaves the
     * blocked flag false.
     */
    private static void applyBlock(boolean blockTypeHangup)
    {
        Logger2.logDebug(CallBlocker.TAG, "blockTypeHangup="
                + blockTypeHangup);

        // Only blockNumber calls this method, after it has stored appContext and callback.
        CallLogReader reader = CallLogReader
                .getInstance(appContext);

        if (blockTypeHangup)
        {
            reader.endCall();
            callback.setBlocked(true);
        } else
        {
            CalldoradoApplication.getInstance(appContext)
                    .getPhoneState().setMuted(true);
            reader.muteCall2(true);
        }
    }

    /**
     * The foreign test here is looser than the one in blockNumber, because it has no "+" or "00"
     * condition. With variant "+45", "12345678" counts as foreign and "+4512345678" does not.
     */
    public static void onMissedCall(Context context,
                                    PhoneState phoneState)
    {
        boolean shouldBlock = true;
        NumberMapCache cache = CalldoradoApplication
                .getInstance(context).getNumberMapCache();
        final ClientConfig clientConfig = CalldoradoApplication
                .getInstance(context).getClientConfig();

        List<String> phoneNumberVariants = cache.getPhoneNumberVariants();

        // The caller is treated as foreign unless a country prefix variant matches the number
        for (String countryPrefixVariant : phoneNumberVariants)
        {
            // A null number never clears shouldBlock, so it is treated as foreign.
            if (phoneState.getPhoneNumber() != null)
            {
                if (countryPrefixVariant != null)
                {
                    if (phoneState.getPhoneNumber()
                            .startsWith(countryPrefixVariant))
                    {
                        // There is no break, but later variants cannot set the flag back to true,
                        // so the result is the same.
                        shouldBlock = false;
                    }
                }
            }
        }

        // Here shouldBlock only selects the broadcast; nothing in this method ends or mutes the
        // call.
        if (clientConfig.isFirstTimeDeclinedForeignNumber()
                && shouldBlock)
        {
            Intent intent = new Intent(
                    "com.ciamedia.caller.id.FIRST_DECLINED_FOREIGN");
            intent.putExtra("phonenumber", phoneState.getPhoneNumber());
            intent.setPackage(clientConfig.getAppName());
            context.sendBroadcast(intent);

            clientConfig.resetFirstTimeDeclinedForeignNumber();
        }

        // A null database leaves blockId at 0, which the code treats as no entry. A nonzero id
        // only produces a log line.
        BlockDatabase bdb = BlockDatabase.getInstance(context);
        int blockId = 0;
        if (bdb != null)
            blockId = bdb.findBlockId(phoneState.getPhoneNumber());
        if (blockId != 0)
        {
            Logger2.logDebug(CallBlocker.TAG, "onMissedCall blocked number calling: " + phoneState.getPhoneNumber());
        }
    }
}
