/*
 * Derives ad-targeting values from per-provider user demographic profiles held by the targeting
 * manager. The client config's targeting priority is a comma-separated list of provider keys.
 * isParent, getMaritalStatus and mergeProfiles walk that list in order, so earlier providers take
 * precedence. Provider "p3" is read through its probability fields, while the others are read
 * through their status strings. mergeProfiles folds every listed provider into one profile stored
 * under "allInOne"; getLocation, getAge and parseBirthday are independent helpers.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.UserDemographics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AdTargeting
{
    /**
     * Never returns null. A missing manager or missing profile yields an empty UserDemographics,
     * so callers can read fields directly, though the fields may be empty.
     */
    private static UserDemographics getProfile(Context context, String provider)
    {
        if (CalldoradoApplication.getInstance(context).getTargetingManager() != null)
        {
            UserDemographics userDemographics = CalldoradoApplication.getInstance(context).getTargetingManager().getUserDemographics(provider);
            if (userDemographics != null)
            {
                return userDemographics;
            }
        }
        return new UserDemographics();
    }

    /**
     * Returns null when location is disabled in settings or no fix is cached. Only latitude and
     * longitude are copied into a new Location with an empty provider name and a fixed accuracy of
     * 100. refreshLocation is throttled, so this often returns an older cached fix.
     */
    public static Location getLocation(Context context)
    {
        Location location = null;
        if (CalldoradoApplication.getInstance(context).getClientConfig().getSettings().isLocationEnabled())
        {
            LocationHelper.refreshLocation(context.getApplicationContext());
            if (LocationHelper.getLastLocation() != null)
            {
                location = new Location("");
                location.setLatitude(LocationHelper.getLastLocation().getLatitude());
                location.setLongitude(LocationHelper.getLastLocation().getLongitude());
                location.setAccuracy(100.0F);
            }
        }
        return location;
    }

    public static boolean isParent(Context context)
    {
        String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
        // A null or empty priority string means no provider is asked, and the result is false.
        if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
        {
            // Providers are tried in listed order. The first positive answer returns true, and a
            // negative or unusable answer moves on to the next provider. For example, with
            // "p1,p3", p1 status "none" and p3 probability "80", the result is true.
            for (int i = 0; i < targetingPriority.split(",").length; ++i)
            {
                String provider = targetingPriority.split(",")[i];
                UserDemographics profile = getProfile(context, provider);
                // For "p3", the probability must parse as an integer strictly above 70, so 70
                // itself is not enough. Parse failures are printed and skipped. A "p3" profile
                // with an empty probability falls through to the status check below.
                if (provider.equals("p3") && !TextUtils.isEmpty(profile.parentalProbability))
                {
                    try
                    {
                        if (Integer.parseInt(profile.parentalProbability) > 70)
                        {
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (!TextUtils.isEmpty(profile.parentalStatus) && profile.parentalStatus.equals("parent"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "married", "single" or null. For "p3", a probability above 70 means married and
     * below 30 means single; values 30 to 70 are inconclusive and the next provider is tried.
     * Other providers must have exactly "married" or "single"; any other status is skipped.
     */
    public static String getMaritalStatus(Context context)
    {
        String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
        if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
        {
            for (int i = 0; i < targetingPriority.split(",").length; ++i)
            {
                String provider = targetingPriority.split(",")[i];
                UserDemographics profile = getProfile(context, provider);
                if (provider.equals("p3") && !TextUtils.isEmpty(profile.maritalProbability))
                {
                    try
                    {
                        final int maritalProbablity = Integer.parseInt(profile.maritalProbability);

                        if (maritalProbablity > 70)
                        {
                            return "married";
                        }
                        else if (maritalProbablity < 30)
                        {
                            return "single";
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else if (!TextUtils.isEmpty(profile.maritalStatus))
                {
                    if (profile.maritalStatus.equals("married"))
                    {
                        return "married";
                    }
                    if (profile.maritalStatus.equals("single"))
                    {
                        return "single";
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Subtracts birth year from current year, then takes one off if this year's birthday is still
     * ahead. For example, a birth month of 11 and a current month of 5, 30 years apart, gives 29.
     * A null birthday gives -1.
     */
    public static int getAge(Calendar birthday) {
        if (birthday != null) {
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (birthday.get(Calendar.MONTH) > today.get(Calendar.MONTH)
                    || (birthday.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && birthday.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                age--;
            }
            return age;
        } else return -1;
    }
    
    /**
     * Expects yyyy-MM-dd and returns null for null or unparseable input. SimpleDateFormat is
     * lenient by default, so out-of-range parts roll over instead of failing, and trailing text
     * after a valid date is ignored. The result is midnight in the default time zone.
     */
    public static Calendar parseBirthday(String birthday) {
        if (birthday != null) {
            try {
                Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);
                return cal;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        } else return null;
    }

    /**
     * Starts from the first provider's profile and fills each of its empty fields from later
     * providers in order, so the first non-empty value per field wins. For example, with "a,b,c"
     * and gender empty in a, "f" in b and "m" in c, the result is "f". An empty or null priority
     * stores null under "allInOne".
     */
    public static void mergeProfiles(Context context)
    {
        final String targetingPriority = CalldoradoApplication.getInstance(context).getClientConfig().getTargetingPriority();
        if (targetingPriority != null && targetingPriority.split(",") != null && !TextUtils.isEmpty(targetingPriority))
        {
            UserDemographics allInOneDemo = getProfile(context, targetingPriority.split(",")[0]);
            for (int i = 1; i < targetingPriority.split(",").length; ++i)
            {
                UserDemographics profile = getProfile(context, targetingPriority.split(",")[i]);
                // TextUtils.isEmpty treats null and "" alike. The value taken from a later
                // provider may itself be empty, leaving the field open for the next provider.
                if (TextUtils.isEmpty(allInOneDemo.age))
                {
                    allInOneDemo.age = profile.age;
                }
                if (TextUtils.isEmpty(allInOneDemo.ageGroup))
                {
                    allInOneDemo.ageGroup = profile.ageGroup;
                }
                if (TextUtils.isEmpty(allInOneDemo.birthDate))
                {
                    allInOneDemo.birthDate = profile.birthDate;
                }
                if (TextUtils.isEmpty(allInOneDemo.gender))
                {
                    allInOneDemo.gender = profile.gender;
                }
                if (TextUtils.isEmpty(allInOneDemo.education))
                {
                    allInOneDemo.education = profile.education;
                }
                if (TextUtils.isEmpty(allInOneDemo.maritalStatus))
                {
                    allInOneDemo.maritalStatus = profile.maritalStatus;
                }
                if (TextUtils.isEmpty(allInOneDemo.maritalProbability))
                {
                    allInOneDemo.maritalProbability = profile.maritalProbability;
                }
                if (TextUtils.isEmpty(allInOneDemo.parentalStatus))
                {
                    allInOneDemo.parentalStatus = profile.parentalStatus;
                }
                if (TextUtils.isEmpty(allInOneDemo.parentalProbability))
                {
                    allInOneDemo.parentalProbability = profile.parentalProbability;
                }
                if (TextUtils.isEmpty(allInOneDemo.householdIncome))
                {
                    allInOneDemo.householdIncome = profile.householdIncome;
                }
                if (TextUtils.isEmpty(allInOneDemo.employmentStatus))
                {
                    allInOneDemo.employmentStatus = profile.employmentStatus;
                }
                if (TextUtils.isEmpty(allInOneDemo.employmentProbability))
                {
                    allInOneDemo.employmentProbability = profile.employmentProbability;
                }
                if (TextUtils.isEmpty(allInOneDemo.city))
                {
                    allInOneDemo.city = profile.city;
                }
                if (TextUtils.isEmpty(allInOneDemo.state))
                {
                    allInOneDemo.state = profile.state;
                }
                if (TextUtils.isEmpty(allInOneDemo.country))
                {
                    allInOneDemo.country = profile.country;
                }
                if (TextUtils.isEmpty(allInOneDemo.postalCode))
                {
                    allInOneDemo.postalCode = profile.postalCode;
                }
                if (TextUtils.isEmpty(allInOneDemo.areaCode))
                {
                    allInOneDemo.areaCode = profile.areaCode;
                }
                if (TextUtils.isEmpty(allInOneDemo.region))
                {
                    allInOneDemo.region = profile.region;
                }
                if (TextUtils.isEmpty(allInOneDemo.interests))
                {
                    allInOneDemo.interests = profile.interests;
                }
            }
            CalldoradoApplication.getInstance(context).getTargetingManager().setUserDemographics(allInOneDemo, "allInOne");
        }
        else
        {
            CalldoradoApplication.getInstance(context).getTargetingManager().setUserDemographics(null, "allInOne");
        }
    }
}
