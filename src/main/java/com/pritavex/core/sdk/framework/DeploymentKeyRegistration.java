/*
 * Registers the app with a remote service and validates the deployment key it issues, keeping
 * results in preferences and static fields. Registration posts device and key data and broadcasts
 * the outcome as an AppSession extra. Validation runs in two stages: an offline hash check of the
 * key's three dash-separated parts, then an online GET whose reply must say "pass", carry timing
 * headers and pass signature verification. Failures append numeric codes to a shared static error
 * string, which is sent with later checks. The static fields are shared by every caller with no
 * synchronization.
 */
package com.pritavex.core.sdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles registration of the application with the platform. It sends registration keys,
 * retrieves deployment keys and checks them.
 */
class DeploymentKeyRegistration {


    private static final String logTag = "TURegistration";

    /**
     * Last key that passed the online check in this process; combined with the stored expiration
     * time, it lets a repeated check skip the network.
     */
    private static String lastDeploymentKey = "";
    /**
     * Server clock in epoch seconds from the uTimeSeconds header, or 0 when the header is absent;
     * compared with the device clock to bound clock skew.
     */
    private static long serverTimeSeconds = 0;
    /**
     * Accumulated failure codes, concatenated without separators, appended to the online check
     * query and cleared after a successful check or registration.
     */
    private static String lastErrorCode = "";
    /**
     * setErrorCode stops replacing lastErrorCode once its current length exceeds this.
     */
    private static int maxErrorCodeLength = 41;

    private static final int maxTimeDeltaSeconds = 86400; // 1 day

    // Set when the last online deployment key check failed because of connectivity.
    private static boolean lastCheckConnectivityFailed = false;

    /**
     * Byte table read by decodeString; indexes 4 and 38 are also read directly to build its
     * arguments, so the array must keep at least 39 entries.
     */
    private static byte[] cipherData;
    private static int cipherMask;
    /**
     * Sent unchanged as the security field of every registration post.
     */
    private static final String securityToken = "SECURITY_TOKEN_PLACEHOLDER";

    static {
        // Fills cipherData before any method can reach decodeString, which would otherwise take
        // its null-table path.
        initCipher();
    }

    /**
     * Runs the whole registration, including the network post, on the calling thread and reports
     * the result by broadcast rather than by return value.
     */
    protected static void register(Application obj, String regKey) {

        registerKey(obj, regKey, null);

    }

    /**
     * Same as register, but the referrer switches the post to the apiKey and packageName form in
     * requestDeploymentKey.
     */
    protected static void registerWithReferrer(Application obj, String regKey, String referrer) {

        registerKey(obj, regKey, referrer);

    }

    /**
     * A missing stored key gives false without any network call; otherwise the full
     * offline-then-online check decides.
     */
    static boolean isDeploymentKeyValid(Context app) {

        String deploymentKey;
        if ((deploymentKey = PreferenceUtils.getPref(app, "DeploymentKey")) != null) {

            if (checkDeploymentKey(app, deploymentKey)) {

                return true;

            }

        }
        return false;

    }

    static void storeDeploymentKey(Context app, String depKey) {

        PreferenceUtils.setPref(app, "DeploymentKey", depKey);

    }

    /**
     * Stored as decimal epoch seconds in a string; write errors are only logged, so a later
     * getExpirationTime may still return the old value.
     */
    static void storeExpirationTime(Context app, long expTime) {

        try {
            PreferenceUtils.setPref(app, "GetDKExpirationTime", String.valueOf(expTime));
        } catch (Exception e) {
            Logger2.log(LogLevel.ERROR.lowCode, logTag, e.getMessage(), e);

        }

    }

    static void storeExpiredFlag(Context app, boolean depKeyExpired) {

        try {
            PreferenceUtils.setPref(app, "GetDKExpired", String.valueOf(depKeyExpired));
        } catch (Exception e) {
            Logger2.log(LogLevel.ERROR.lowCode, logTag, e.getMessage(), e);

        }

    }

    /**
     * Absent preference means not expired, while a failure reading it counts as expired.
     */
    protected static boolean isDeploymentKeyExpired(Context app) {

        boolean expired = false;

        try {

            String keyExpired;
            if ((keyExpired = PreferenceUtils.getPref(app, "GetDKExpired")) != null) {
                expired = Boolean.valueOf(keyExpired);
            }
        } catch (Exception e) {
            expired = true;
        }
        return expired;
    }

    /**
     * Returns 0 when the value is missing, empty or unparsable, and 0 never satisfies the
     * cached-key shortcut in checkDeploymentKeyOnline.
     */
    protected static long getExpirationTime(Context app) {

        long expTime = 0;

        try {

            String keyExpTime;
            if ((keyExpTime = PreferenceUtils.getPref(app, "GetDKExpirationTime")) != null && !keyExpTime.equals("")) {
                expTime = Long.parseLong(keyExpTime);
            }

        } catch (Exception e) {

            Logger2.log(LogLevel.ERROR.lowCode, logTag, e.getMessage(), e);
        }
        return expTime;

    }

    /**
     * Sends the AppSession, with its success flag already set, as an extra through the local
     * broadcaster of the application context.
     */
    private static void broadcastResult(AppSession request) {

        Intent intent = new Intent(ActionNames.getDkValidationComplete());
        intent.putExtra(ActionNames.getDkValidationSuccessful(), request);

        LocalBroadcaster.getInstance(((Context)request.getApplication()).getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Offline failure deletes the stored key, but online failure leaves it stored, so a key that
     * only failed for connectivity is kept for a later retry.
     */
    protected static boolean checkDeploymentKey(Context app, String token) {

        if (!verifyOfflineDeploymentKey(app, token)) {

            PreferenceUtils.removePref(app, "DeploymentKey");
            return false;
        }

        if (!checkDeploymentKeyOnline(app, token, null)) {
            return false;
        }

        storeDeploymentKey(app, token);
        return true;

    }

    static boolean checkDeploymentKeyOnline(Context app, String token, String ur) {

        boolean isValid = false;
        // Expiration saved by the last successful check, used both for the shortcut and as the
        // start value before the salt header replaces it.
        long expTime = getExpirationTime(app);
        // Reset on every call so the flag describes only this check; only UnknownHostException and
        // IOException set it again.
        setLastCheckConnectivityFailed(false);

        long currentUTCSeconds = System.currentTimeMillis() / 1000;
        // If the deployment key is the same as the last one validated this
        // session and is not expired then we return true
        if (lastDeploymentKey.equals(token) && expTime >= currentUTCSeconds) {

            return true;

        }

        BufferedReader bR = null;

        try {

            // lastErrorCode is glued directly after tutDebug=3, so earlier failure codes travel
            // with this request; token and codes are not URL-encoded.
            String depKDataString = ("deploymentKey="
                    + token
                    + "&credentialVersion=1&algorithmVersion=1&tutDebug=3"
                    + lastErrorCode);

            depKDataString = depKDataString + "&appVersion="
                    + UtilityFunctions.getAppVersionCode(app);

            depKDataString = depKDataString + "&sdkVersion="
                    + SdkConfiguration.getSdkVersion();

            URL urL;
            // A caller-supplied URL replaces the whole address, so none of the query built above
            // is sent in that case.
            if (ur == null) {

                urL = new URL(
                        SettingsProvider.getSettingsSource(app).getCheckUrl() + "?" + depKDataString);

            } else {

                urL = new URL(ur);

            }

            URLConnection con;
            con = urL.openConnection();

            con.setDoInput(true);
            con.setUseCaches(true);

            InputStream in;

            int responseCode;

            // For 4xx the body is read from the error stream so the service's reply can still be
            // parsed; for 5xx getInputStream throws IOException, which ends in code 5668.
            if (con instanceof HttpsURLConnection) {

                HttpsURLConnection myCon = (HttpsURLConnection) con;
                myCon.setRequestMethod("GET");

                if ((responseCode = myCon.getResponseCode()) >= 400 && responseCode <= 499) {

                    in = myCon.getErrorStream();

                } else {

                    in = myCon.getInputStream();

                }

            } else {

                HttpURLConnection myCon = (HttpURLConnection) con;
                myCon.setRequestMethod("GET");

                if ((responseCode = myCon.getResponseCode()) >= 400 && responseCode <= 499) {

                    in = myCon.getErrorStream();

                } else {

                    in = myCon.getInputStream();

                }

            }

            InputStreamReader iSR = new InputStreamReader(in, "UTF-8");

            bR = new BufferedReader(iSR);

            StringBuilder responseBuilder = new StringBuilder();

            String nextline = "";

            // readLine strips line breaks, so a multi-line body is joined into one string before
            // the JSON and keyword checks.
            while ((nextline = bR.readLine()) != null) {

                responseBuilder.append(nextline);

            }
            String serverResponse = responseBuilder.toString();

            String prioritizedSdkIds;
            try {
                JSONObject jsonObject = new JSONObject(serverResponse);
                // The array text has its brackets cut off, so ["a","b"] is stored as "a","b"; a
                // missing key or non-JSON body falls back to the stored initialization list.
                JSONArray jsonArray = (JSONArray) jsonObject.get("prioritizedSdkIds");
                prioritizedSdkIds = jsonArray.toString();
                prioritizedSdkIds = prioritizedSdkIds.substring(1,prioritizedSdkIds.length()-1);

            } catch (Exception e) {

                // Invalid JSON ignore the prioritized SDK Ids and use the SDK Init order
                prioritizedSdkIds = PreferenceUtils.getPref(
                        app,
                        PreferenceUtils.getMultiSdkPrefsName(app),
                        "InitializationSDKIdList");

            }
            // Saved before the pass check, so the priority order is updated even when the key is
            // rejected.
            PreferenceUtils.savePref(app,
                    PreferenceUtils.getMultiSdkPrefsName(app), "PrioritySDKIdList", prioritizedSdkIds);
            PreferenceUtils.saveSortedPriorityList(app);

            // Plain substring test, so "pass" anywhere in the body, including inside another word,
            // counts as passing this step.
            if (!serverResponse.contains("pass")) {

                // A "fail" reply only marks the key expired and clears the initialization ids when
                // more than one prioritized SDK id exists.
                if (serverResponse.contains("fail") && PreferenceUtils.getSortedPriorityIds(app).size() > 1) {

                    storeExpiredFlag(app, true);
                    PreferenceUtils.setLastSdkFailTime(app, String.valueOf(System.currentTimeMillis()));

                    PreferenceUtils.setInitializationSdkIds(app, new ArrayList<String>());
                    PreferenceUtils.saveSortedPriorityList(app);
                }

                // This return skips in.close, but the finally block still closes the reader
                // wrapped around the stream.
                setErrorCode(getLastErrorCode() + "9508");
                return false;

            }

            // Passing clears the stored fail time and expired flag before the timing and signature
            // checks, so these stay cleared even if those later checks fail.
            PreferenceUtils.setLastSdkFailTime(app,"");
            storeExpiredFlag(app, false);
            String srvTime;
            // With no header the server time is 0, so the skew test compares against the epoch and
            // fails.
            if ((srvTime = con.getHeaderField("uTimeSeconds")) != null) {

                serverTimeSeconds = Long.parseLong(srvTime);

            } else {

                serverTimeSeconds = 0;

            }
            String s;

            String sxv = con.getHeaderField("uTimeSecondsSalt");
            boolean timestampExpired = false;
            boolean timeDeltaValid = false;
            // Without the salt header both flags stay false, so the check fails with code 5197
            // unless the status was 403.
            if (sxv != null) {

                // The header is Base64 text of a decimal epoch-seconds expiration; a value that is
                // not a number throws NumberFormatException, which is logged by the generic catch
                // without adding a code.
                s = new String(android.util.Base64.decode(sxv, android.util.Base64.DEFAULT), "UTF-8");
                long newTime = Long.parseLong(s);
                expTime = newTime;
                currentUTCSeconds = System.currentTimeMillis() / 1000;

                timestampExpired = expTime < currentUTCSeconds;
                // Example: server time 1,000,000 and device time 1,090,000 give a delta of 90,000,
                // which is not below 86,400, so the skew test fails.
                timeDeltaValid = Math.abs(currentUTCSeconds - serverTimeSeconds) < maxTimeDeltaSeconds;
            }

            boolean isDepTokenExpired = timestampExpired;

            if (responseCode == 200 && !isDepTokenExpired && timeDeltaValid) {

                // The signature covers the body, the token and the raw salt header, checked
                // against the Signature header; only a passing signature sets the cache and stores
                // the new expiration.
                if (CertificateVerifier.verifyDeploymentSignature(
                        serverResponse,
                        token,
                        sxv,
                        con.getHeaderField("Signature"))) {

                    lastDeploymentKey = token;
                    lastErrorCode = "";
                    isValid = true;
                    storeExpirationTime(app, expTime);
                } else {

                    setErrorCode(getLastErrorCode() + "9518");
                    isValid = false;
                }

            } else {

                // The branches are tested in order, so a 403 is reported as 5112 even when the
                // timestamp is also expired or skewed.
                if (responseCode == 403) {

                    Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Server Error 403", null);
                    setErrorCode(getLastErrorCode() + "5112");
                } else if (isDepTokenExpired) {
                    Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Timestamp Expired", null);

                    setErrorCode(getLastErrorCode() + "4896");
                } else if (!timeDeltaValid) {

                    Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Delta Timestamp Error", null);

                    setErrorCode(getLastErrorCode() + "5197");
                } else {

                    Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Unknown Server Error with response " + responseCode, null);

                    setErrorCode(getLastErrorCode() + "4898");
                }

                isValid = false;

            }

            in.close();

        } catch (MalformedURLException e) {

            Logger2.log(LogLevel.WARNING.lowCode, logTag, "Deployment Key Check Error: " + e.getMessage(), e);
            setErrorCode(getLastErrorCode() + "5636");
            isValid = false;

        } catch (UnknownHostException e) {

            // Only host lookup and general I/O failures set the connectivity flag, which callers
            // read through isLastCheckConnectivityFailed.
            Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Error: " + e.getMessage(), e);
            setErrorCode(getLastErrorCode() + "5651");
            setLastCheckConnectivityFailed(true);
            isValid = false;

        } catch (IOException e) {

            Logger2.log(LogLevel.INFO.highCode, logTag, "Deployment Key Check Unknown Server Error: " + e.getMessage(), e);

            setErrorCode(getLastErrorCode() + "5668");
            setLastCheckConnectivityFailed(true);
            isValid = false;

        } catch (TUException e) {

            Logger2.log(LogLevel.WARNING.lowCode, logTag, "Deployment Key Check Error: " + e.getMessage(), e);
            setErrorCode(getLastErrorCode() + "5686");
            isValid = false;

        } catch (Exception e) {

            // No error code is added here; isValid started false and is only set true at the very
            // end of the success path, so false is returned.
            Logger2.log(LogLevel.ERROR.lowCode, logTag, "Exception in DK Check: " + e.getMessage(), e);

        } finally {
            // Closing the reader also closes the underlying stream on paths that returned or threw
            // before in.close.
            try {
                if (bR != null) {
                    bR.close();
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, logTag, "DK Check Error while closing BR: " + e.getMessage(), e);
            }
        }

        return isValid;

    }

    /**
     * Runs checkDeploymentKey for one AppSession on an executor thread and optionally broadcasts
     * the result.
     */
    static class RegistrationTask implements Runnable {

        private AppSession request;

        protected RegistrationTask(AppSession request) {

            this.request = request;

        }

        /**
         * The success flag is set on the session before broadcasting, so receivers see the check's
         * outcome in the extra.
         */
        @Override
        public void run() {
            // Perform Token Check
            boolean isTokenValid = checkDeploymentKey(((Context)request.getApplication()).getApplicationContext(),
                    request.getDepKey());
            request.setSuccessful(isTokenValid);

            try {
                if (request.isShouldBroadcast()) {
                    broadcastResult(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * If the executor rejects the task, the error is only printed, and no broadcast follows, even
     * when shouldBroadcast is true.
     */
    protected static void verifyInBackground(Application app, String key, boolean fromCreate,
                                             boolean shouldBroadcast) {

        AppSession request = new AppSession(app, key,
                null, fromCreate, shouldBroadcast, null);

        try {
            SdkState.getExecutor().execute(
                    new RegistrationTask(request));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects deviceId-hash-timestamp; the middle part must equal, ignoring case, the hash of the
     * first and third parts with a string obtained through reflection on the context.
     */
    private static boolean verifyOfflineDeploymentKey(Context app, String depKxey) {


        try {

            if (depKxey == null) {
                setErrorCode(getLastErrorCode() + "6951 DK is null");

                return false;
            }

            String dKTok[] = depKxey.split("-");

            // A wrong part count adds 6851 and then falls through to the shared failure path,
            // which adds 6757 as well.
            if (dKTok.length != 3) {

                setErrorCode(getLastErrorCode() + "6851");
            } else {
                String deviceIdentifier = dKTok[0];
                String hashCode = dKTok[1];
                String timestamp = dKTok[2];

                String packageName;
                try {

                    // Class and method names are both produced by decodeString from cipherData
                    // values, and the found method is invoked on the context with its result cast
                    // to String.
                    byte bV = (byte) cipherData[38];
                    byte bI = (byte) (bV - 1);
                    Class<?> cls = Class.forName(decodeString(bV, bI, (byte) -bI));

                    Method method = cls.getMethod(decodeString((byte) (cipherMask & 1), (byte) (-cipherData[4]), (byte) cipherData[38]));

                    packageName = (String) method.invoke(app);

                } catch (Throwable te) {
                    // A reflective call wraps the target's exception, so its cause is rethrown;
                    // Exceptions reach the outer catch, while Errors leave the method.
                    Throwable cause = te.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(te);
                }

                String hashValue = DeviceIdHasher.hashIdentifiers(deviceIdentifier, timestamp, packageName);

                // A null hash from DeviceIdHasher is treated as a mismatch.
                if (hashValue != null && hashCode.toLowerCase().equals(hashValue.toLowerCase())) {
                    return true;
                }
            }

        } catch (Exception e) {

            Logger2.log(LogLevel.WARNING.lowCode, logTag, "Offline_DK_Check failed: " + e.getMessage(), e);

        }

        // Every failure path except a null key reaches this line, adding " 6757" with a leading
        // space.
        setErrorCode(getLastErrorCode() + " 6757");
        return false;

    }


    /**
     * Registration runs on the calling thread; the session is broadcast in both success and
     * failure cases, and only a thrown exception prevents the broadcast.
     */
    private static void registerKey(Application obj, String regKey, String ref) {

        AppSession request = new AppSession(obj, null,
                regKey, false, false, ref);

        try {

            String registrationResponse = requestDeploymentKey(((Context)request.getApplication()).getApplicationContext(),
                    request.getKey(), request.getReferrer());
            // requestDeploymentKey reports failure by returning the default error value as a
            // string rather than by throwing.
            if(registrationResponse.equals(String.valueOf(TUException.getDefaultErrorValue()))) {
                request.setSuccessful(Boolean.FALSE);
            }
            else {

                request.setSuccessful(Boolean.TRUE);
                request.setDepKey(registrationResponse);
            }
            broadcastRegistration(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the key from the TUTELA-DEPLOYMENTKEY header on a 200 reply, or the default error
     * value as a string on any failure, adding a code to lastErrorCode for each failure kind.
     */
    static String requestDeploymentKey(Context context, String key,
                                       String referrer) {

        boolean done = false;
        String serverReturnedText = "";

        HttpURLConnection con = null;
        OutputStream oS = null;
        URL urL;
        Writer writer = null;

        int responseCode;

        try {

            urL = new URL(SettingsProvider.getSettingsSource(context).getRegistrationUrl());

            // Both branches yield an HttpURLConnection; an https URL is cast to the HTTPS subtype
            // first.
            if (urL.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection connection = (HttpsURLConnection) urL
                        .openConnection();
                con = connection;
            } else {
                con = (HttpURLConnection) urL.openConnection();
            }

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // Both limits are in milliseconds, so connecting and each read may wait up to 10
            // seconds.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);

            con.setRequestMethod("POST");

            String postData = "deviceid=" + DeviceIdFallback.getDeviceId(context);

            // With a referrer the key is sent as apiKey together with a reflectively obtained
            // package name and the os; without it the key is sent as registrationKey.
            if (referrer != null) {
                String packageName;
                try {

                    byte bV = (byte) cipherData[38];
                    byte bI = (byte) (bV - 1);
                    Class<?> cls = Class.forName(decodeString(bV, bI, (byte) -bI));

                    Method method = cls.getMethod(decodeString((byte) (cipherMask & 1), (byte) (-cipherData[4]), (byte) cipherData[38]));

                    packageName =  (String) method.invoke(context);
                } catch (Throwable te) {
                    Throwable cause = te.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(te);
                }
                // Values are concatenated without URL encoding, so a referrer containing & or =
                // changes the form fields.
                postData = postData + "&apiKey=" + key + "&packageName="
                        + packageName + "&referrer=" + referrer + "&os=android";

            } else {

                postData = postData + "&registrationKey=" + key;

            }

            postData = postData + "&security=" + securityToken;
            postData = postData + "&appVersion="
                    + UtilityFunctions.getAppVersionCode(context);

            postData = postData + "&sdkVersion="
                    + SdkConfiguration.getSdkVersion();

            // getOutputStream opens the connection and the body must be fully written first; the
            // later connect call has no effect on an already connected connection.
            oS = con.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(oS, "UTF-8"));
            writer.write(postData);

            writer.close();
            oS.close();

            con.connect();

            if ((responseCode = con.getResponseCode()) == 200) {

                // The header must be three alphanumeric groups joined by dashes, and empty groups
                // are allowed, so "--" matches; a missing header throws NullPointerException,
                // which ends in code 1869.
                if ((serverReturnedText = con
                        .getHeaderField("TUTELA-DEPLOYMENTKEY"))
                        .matches("[0-9a-zA-Z]*-[0-9a-zA-Z]*-[0-9a-zA-Z]*")) {
                    lastErrorCode = "";
                    done = true;

                } else {

                    setErrorCode(getLastErrorCode() + "1808");
                    done = false;

                }

                // Closing the body stream lets the connection be released; the body itself is not
                // read because the key comes from the header.
                con.getInputStream().close();

            } else if (responseCode == 403) {

                setErrorCode(getLastErrorCode() + "5103");
                done = false;
                con.getErrorStream().close();
            } else {

                Logger2.log(LogLevel.WARNING.lowCode, logTag, "Registration Error Unknown server error:" + responseCode, null);

                setErrorCode(getLastErrorCode() + "5177");
                done = false;
                con.getErrorStream().close();
            }

        } catch (MalformedURLException e) {

            Logger2.log(LogLevel.DEBUG.lowCode, logTag, "Registration Error: " + e.getMessage(), e);

            setErrorCode(getLastErrorCode() + "1836");
            done = false;

        } catch (UnknownHostException e) {
            Logger2.log(LogLevel.DEBUG.lowCode, logTag, "Registration Error: " + e.getMessage(), e);

            setErrorCode(getLastErrorCode() + "1851");
            done = false;

        } catch (IOException e) {
            Logger2.log(LogLevel.DEBUG.lowCode, logTag, "Registration Error: " + e.getMessage(), e);

            setErrorCode(getLastErrorCode() + "1868");
            done = false;

        } catch (Exception e) {

            Logger2.log(LogLevel.DEBUG.lowCode, logTag, "Registration Error: " + e.getMessage(), e);

            setErrorCode(getLastErrorCode() + "1869");
            done = false;

        } finally {

            // Each resource is closed in its own try so one failure does not skip the rest; the
            // writer and stream were already closed on the normal path.
            try {

                if (con != null) {

                    con.disconnect();

                }

            } catch (Exception e) {

                Logger2.log(LogLevel.WARNING.lowCode, logTag, e.getMessage(), e);

            }

            try {

                if (oS != null)
                    oS.close();

            } catch (Exception e) {

                Logger2.log(LogLevel.WARNING.lowCode, logTag, e.getMessage(), e);

            }

            try {

                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, logTag, "Error while retrieving DK: " + e.getMessage(), e);

            }

        }

        // serverReturnedText may hold a non-matching header value when done is false, so the done
        // flag, not the text, decides the result.
        if (!done) {
            return String.valueOf(TUException.getDefaultErrorValue());
        } else {

            return serverReturnedText;
        }

    }

    /**
     * Receivers get the session with its success flag and, on success, the new deployment key.
     */
    private static void broadcastRegistration(AppSession request) {

        Intent intent = new Intent(ActionNames.getDeploymentKeyCallback());
        intent.putExtra(ActionNames.getDeploymentKeySuccess(), request);

        LocalBroadcaster.getInstance(((Context)request.getApplication()).getApplicationContext()).sendBroadcast(intent);

    }

    private static String getLastErrorCode() {

        return lastErrorCode;

    }

    /**
     * The length test uses the old value: from "" adding "9508" gives "9508"; once the stored code
     * is over 41 characters, further codes are only logged.
     */
    private static void setErrorCode(String code) {

        Logger2.log(LogLevel.WARNING.lowCode, logTag, "Token check failed with errorCode " + code, null);

        if (lastErrorCode.length() <= maxErrorCodeLength) {

            lastErrorCode = code;

        }

    }

    protected static void clearErrorCode() {
        lastErrorCode = "";
    }

    protected static boolean isLastCheckConnectivityFailed() {
        return lastCheckConnectivityFailed;
    }

    private static void setLastCheckConnectivityFailed(boolean lastTokenCheckFailedFromConnectivity) {
        lastCheckConnectivityFailed = lastTokenCheckFailedFromConnectivity;
    }

    // Decodes a string from the cipher table.
    private static String decodeString(int lengthSelector, byte offset, int startSelector) {

        // The first byte is 103 - 6 * startSelector, and each next byte is the previous byte minus
        // the table value at the advanced position minus 8; the length is 23 - 9 * lengthSelector,
        // so 0 gives 23 bytes and 1 gives 14.
        int position = offset;
        position += 4;

        byte[] table = cipherData;
        int written = 0;
        int current = 103 - 6 * startSelector;
        int length;
        byte[] decoded = new byte[length = 23 - 9 * lengthSelector];

        int previous = 0;
        int step = 0;
        boolean emit;
        // With no table the loop starts from previous = length and step = position, computes one
        // byte, then reads the null table and throws NullPointerException.
        if (table == null) {
            previous = length;
            step = position;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                decoded[written++] = (byte) current;
                position++;
                if (written == length) {
                    // The deprecated String(byte[], int) constructor with hibyte 0 maps each byte
                    // to the char with the same low eight bits.
                    return new String(decoded, 0);
                }
                previous = current;
                step = table[position];
                emit = false;
                continue;
            }
            // Arithmetic is done in int and truncated to a byte when stored, so values outside the
            // byte range wrap.
            current = previous + -step - 8;
            emit = true;
        }

    }

    /**
     * The table has 39 bytes; decodeString reads from index offset + 5 onward, one entry per
     * output byte after the first.
     */
    private static void initCipher() {

        cipherData = new byte[]{(byte) 94, (byte) 24, (byte) 15, (byte) -76, (byte) -21,
                (byte) 2, (byte) -22, (byte) -5, (byte) -2, (byte) -3, (byte) 46,
                (byte) -61, (byte) -20, (byte) -7, (byte) -14, (byte) 7,
                (byte) -17, (byte) -14, (byte) 62, (byte) -29, (byte) -52,
                (byte) -7, (byte) -14, (byte) 7, (byte) -27, (byte) -4,
                (byte) -6, (byte) -23, (byte) 28, (byte) -25, (byte) -10,
                (byte) -16, (byte) 2, (byte) -14, (byte) -6, (byte) 15,
                (byte) -27, (byte) -20, (byte) 0};

        cipherMask = 119;

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable is rethrown
        // unchanged; the RuntimeException return type lets callers write throw to end control
        // flow.
        throw (T) thrown;
    }

}
