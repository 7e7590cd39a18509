/*
 * Worker service that, for each queued intent, builds a JSON command from the intent extras, the
 * stored events and optional search, contact, settings and changelist parts. It encrypts the
 * command with a random IV and POSTs it as form data to host plus method. A connection failure is
 * retried one second later, until the configured retry count is passed or 30 seconds have gone by.
 * On HTTP 200 it deletes the events it sent and keeps the text between the body tags as the reply.
 * It then broadcasts COMM_END with the reply, an error flag and the original extras to a package
 * fetched by reflection, and reports failures to ManualSearchManager when manual search is on.
 */
package com.calldorado.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.AesCipherHelper;
import com.calldorado.util.ByteCodec;
import com.calldorado.util.DebugConfigUtils;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.SdkInitHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalldoradoCommunicationService extends IntentService {
	private static final String logTag = CalldoradoCommunicationService.class
	        .getSimpleName();

	/**
	 * Reply text cut from the HTTP body; it stays null unless a 200 reply is read, and it goes
	 * into the COMM_END broadcast.
	 */
	private String response;
	/**
	 * These fields persist across intents handled by the same instance and are reset at the start
	 * of each handled intent, so they never carry values from an earlier request.
	 */
	private boolean hasError = false;

	private CalldoradoApplication application;
	private ClientConfig clientConfig;

    public CalldoradoCommunicationService() {
		super("CalldoradoCommunicationService");
	}

	@Override
	public void onCreate() {
        super.onCreate();
        // onHandleIntent relies on application and clientConfig for the retry count and the manual
        // search flag.
        application = CalldoradoApplication.getInstance(getApplicationContext());
        clientConfig = application.getClientConfig();
    }

   

	/**
	 * Identifier extra of the most recently handled intent; it is static, so it outlives this
	 * instance.
	 */
	public static String lastIdentifier;

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent is dropped without any request or broadcast.
		if (intent == null) {
			return;
		}
		response = null;
		hasError = false;

        Context context = getApplicationContext();
        // Only an intent whose from extra is upgrade, on an app accepted by the DeviceUtils check,
        // puts the service in the foreground. The high-importance channel is created before
        // startForeground so the notification has a channel to post to.
        if(intent.getStringExtra("from") != null
                && intent.getStringExtra("from").equals("upgrade") && DeviceUtils.targetsOreo(context)) {
                Notification notification = new Notification.Builder(context)
                        .setContentTitle(StringsRegistry.getStringsForLocale(context).backgroundProcesses)
                        .setSmallIcon(17301581)
                        .setChannelId("Calldorado")
                        .setAutoCancel(true).build();
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("Calldorado", "Calldorado", NotificationManager.IMPORTANCE_HIGH));
                startForeground(666, notification);
            }

		Logger2.logPerformance(logTag);

		// Limit on retries after the first failed attempt. With a value of 2, up to three attempts
		// are made, provided each one fails within the 30-second window.
		int communicationRetryCount = application.getClientConfig().getCommunicationRetryCount();

		Logger2.logDebug(logTag, "SEND SPAM");

		/*** required fields ***/
		Bundle extras = intent.getExtras();
		String mode = extras.getString("command");
		String jsonData = extras.getString("jsonData");
		lastIdentifier = extras.getString("indentifier");

		// Parameter which specifies the request path appended to the host.
		String method = extras.getString("method");
		final String DEFAULT_METHOD = "/client";
		boolean  isMethodProvided = true;
		// With no method extra the path falls back to /client, and isMethodProvided also decides
		// the chunked streaming mode below.
		if (method == null) {
			isMethodProvided = false;
			method = DEFAULT_METHOD;
		}

		String host = extras.getString("host");
		String packageName = extras.getString("package");
		String am = extras.getString("am");
		String av = extras.getString("av");
		String name = extras.getString("name");
		String pkid = extras.getString("pkid");
		String setting = extras.getString("setting");
		String diid = extras.getString("diid");
		String fuid = extras.getString("fuid");
		String acid = extras.getString("acid");
		String said = extras.getString("said");
		String sdks = extras.getString("sdks");
		String suid = extras.getString("suid");
		String clid = extras.getString("clid");
		String bnid = extras.getString("bnid");

		String apid = extras.getString("apid");
		String rseq = extras.getString("rseq");
		String adid = extras.getString("adid");
		String advid = extras.getString("advid");
		String bpid = extras.getString("bpid");
		String taid = extras.getString("taid");
		// getBoolean and getInt return false or 0 when the key is absent.
		Boolean premium = extras.getBoolean("premium");

		String mcc = extras.getString("mcc");
		String mnc = extras.getString("mnc");
		String spid = extras.getString("spid");
		Boolean addt = extras.getBoolean("addt");
		String contactManualData = extras.getString("contact-manual-data");
		String reid = extras.getString("reid");
		String xlid = extras.getString("xlid");

		String changelist = extras.getString("changelist");
		String google_referral = extras.getString("google_referral");

		String externalAdUnitId = extras.getString("externalAdUnitId");
		String distributionPartnerId = extras.getString("distributionPartnerId");

		String store_id = extras.getString("store_id");
		String layoutHash = extras.getString("layout-hash");
		int flag = extras.getInt("flag");

		String tenjinCampaignId = extras.getString("tenjinCampaignId");

		String appVersionName = extras.getString("appVersionName");
		int appVersionCode = extras.getInt("appVersionCode");
		Logger2.logDebug(logTag, "appVersionName=" + appVersionName + ", appVersionCode=" + appVersionCode);

		String phone = extras.getString("phone");
		Logger2.logInfo(this.getClass().getName(), "PHONE: " + phone);

		// The two lists are paired by index below, so list_vers needs at least as many entries as
		// list_names.
		ArrayList<String> list_names = extras.getStringArrayList("list_names");
		ArrayList<String> list_vers = extras.getStringArrayList("list_vers");

		Logger2.logDebug(logTag, "processing command:" + mode);

		HttpURLConnection conUrl = null;
		InputStream in = null;
		try {
			// Final shape: {command: {config, then optionally targeting-namelist, event,
			// contact-manual, search, settings, changelist}}.
			JSONObject jsonObject = new JSONObject();

			JSONObject jsonData2;
			// Build the ConfigPortion of the json
			JSONObject jsonConfig = DebugConfigUtils.buildConfigJson(name, pkid, fuid, diid, acid, bnid, apid, suid, clid, mcc, mnc, adid, advid, bpid, spid, said, taid, packageName, addt, reid, flag, premium, am, av, xlid, sdks, google_referral, store_id, externalAdUnitId, distributionPartnerId, tenjinCampaignId, appVersionName, appVersionCode);
			jsonData2 = new JSONObject();
			jsonData2.put("config", jsonConfig);

			// Build the targeting json array
			if (list_names.size() != 0) {
				JSONArray targeting_lists = new JSONArray();
				// Example: names [a, b] with versions [1, 2] give [{name:a, version:1}, {name:b,
				// version:2}].
				for (int i = 0; i < list_names.size(); i++) {
					JSONObject app = new JSONObject();
					app.put("name", list_names.get(i));
					app.put("version", list_vers.get(i));
					targeting_lists.put(app);

				}
				jsonData2.put("targeting-namelist", targeting_lists);
			}
			// Build the EventPortion of the json
			JSONArray eventsArray = DaoManager.getInstance(getApplicationContext()).getAllEventsAsJSON();
			Logger2.logInfo(this.getClass().getName(),"EVENTS_LENGTH:" + eventsArray.length());
			// The same snapshot length decides later whether, and how many, stored events are
			// removed after a 200 response.
			if(eventsArray.length() >0) {
			    Logger2.logInfo(this.getClass().getName(),"Events: " + eventsArray.toString());
                jsonData2.put("event", eventsArray);
            } else {
			    Logger2.logDebug(this.getClass().getName(),"No events for now ...");
            }

			// Build the ContactManualPortion of the json
			if (mode.equals("contact-manual")) {
				// contact-manual-data must hold a JSON object string; otherwise the constructor
				// throws and the outer catch marks the request as failed.
				JSONObject jsonContactManual = new JSONObject(contactManualData);
				Logger2.logDebug(logTag, "jsonContactManual = " + jsonContactManual);
				jsonData2.put("contact-manual", jsonContactManual);
			}

			if (mode.equals("search")) {
			    boolean isAb = extras.getBoolean("isAb");
			    boolean manualSearch = extras.getBoolean("manualSearch");
				JSONObject jsonSearch= DebugConfigUtils.buildSearchJson(phone, isAb, manualSearch);
				jsonData2.put("search", jsonSearch);

				// Manual search is told that the request went out before any network call is made.
				if (clientConfig.isManualSearch()) {
					ManualSearchManager.getInstance(getApplicationContext()).notifySearchSent();
				}
			}

			// Build the Setting Portion of the json, if any
			if (setting != null) {
				// The single settings object is sent wrapped in a one-element array.
				JSONArray settingArray = new JSONArray();
				JSONObject settingObject = new JSONObject(setting);
				settingArray.put(settingObject);

				jsonData2.put("settings", settingArray);

				Logger2.logDebug(logTag, settingObject.toString());
			}

			// Build the changelist portion of the json, if any
			if (changelist != null) {
				JSONObject changeListObject = new JSONObject(changelist);
				jsonData2.put("changelist", changeListObject);

				Logger2.logDebug(logTag, changeListObject.toString());
			}

			jsonObject.put("command", jsonData2);


			String req = jsonObject.toString();

			Logger2.logInfo(logTag, "req: " + req);

			// Encode request
			byte[] iv = AesCipherHelper.randomBytes();
			// A fresh IV for each request; it is sent encoded as the iv field next to the
			// ciphertext.
			byte[] encryptedRequest = AesCipherHelper.encrypt(req.getBytes(), iv);

			// Preparing form data
			Map<String, String> params = new HashMap<>();
			// Only these six fields travel outside the encrypted payload; HashMap iteration
			// decides their order in the body.
			params.put("clid", clid);
			params.put("bnid", bnid);
			params.put("apid", apid);
			params.put("rseq", rseq);
			params.put("iv", ByteCodec.encode(iv));
			params.put("req", ByteCodec.encode(encryptedRequest));

			StringBuilder encodedParams = new StringBuilder();
			boolean first = true;
			// Builds key=value pairs joined by &, with each key and value URL-encoded. A null
			// value, such as a missing rseq, makes URLEncoder.encode throw, so the request fails
			// before any connection is opened.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (first) {
					first = false;
				} else {
					encodedParams.append("&");
				}
				encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				encodedParams.append("=");
				encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}

			boolean continueProc = true;
			int respCode = 0;
			int retryCount = 0;
			// The 30-second retry window starts before the first attempt.
			long systemMillisStart = System.currentTimeMillis();
			long diffInSec = 0;
			// Each pass opens a new connection. continueProc turns false once any response code is
			// read or once the retries run out.
			while (continueProc) {
				try {
					Logger2.logDebug("URL", "url = " + host + method);

					URL url = new URI(host + method).toURL();
					conUrl = (HttpURLConnection) url.openConnection();
					// Ten-second connect and read timeouts bound a single attempt, so one slow
					// attempt can use up a third of the 30-second window.
					conUrl.setConnectTimeout(10000);
					conUrl.setReadTimeout(10000);
					conUrl.setUseCaches(false);
					conUrl.setDoOutput(true);
					conUrl.setRequestMethod("POST");

					if (!isMethodProvided) { // Prevent the chunk streaming mode when the method url parameter is overwritten
						conUrl.setChunkedStreamingMode(0);
					}

					conUrl.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = new BufferedOutputStream(conUrl.getOutputStream());
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

					String postParams = encodedParams.toString();

					Logger2.logDebug(logTag, "Request finalized = " + postParams);
					writer.write(postParams);
					writer.flush();
					writer.close();
					os.close();
					conUrl.connect();

					Logger2.logDebug(logTag, "Con timeout " + conUrl.getConnectTimeout() + ", getReadTimeout " + conUrl.getReadTimeout());

					// Any status code ends the loop; only an exception leads to a retry, so a 500
					// reply is not retried.
					respCode = conUrl.getResponseCode();

					// No exceptions encountered here (yet)
					continueProc = false;
				} catch (Exception ex) {
					Logger2.logError(logTag, "Exception message " + ex.getMessage());
					ex.printStackTrace();
					retryCount++;

					// Manual search is notified only once the retries are exhausted.

					//Maximum retry time limit of 30 second for Communication service
					long systemMillisEnd = System.currentTimeMillis();
					long diffInMs = systemMillisEnd - systemMillisStart;
					diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

					Logger2.logWarning(logTag, "RetryCount = " + retryCount + " diffInSec = " + diffInSec);
					// Example: with a retry count of 3, failures 1 to 3 each sleep 1 s and retry,
					// and failure 4 stops. A failure 30 or more seconds after the start stops at
					// once.
					if ((retryCount <= communicationRetryCount) && diffInSec < 30) {
						if (conUrl != null) {
							conUrl.disconnect();
						}
						
						//When the connection failed, sleep for 1 second and retry again
						Thread.sleep(1000);
						continue;
					} else {
						Logger2.logError(logTag, "Retry limit reached.");
						// After giving up respCode is still 0, so the non-200 branch below also
						// marks the request as failed.
						if (clientConfig.isManualSearch()) {
							ManualSearchManager.getInstance(this).notifySearchFailed("ERROR_SERVER_COMM_FAILED");
						}
						continueProc = false;
						if (conUrl != null) {
							conUrl.disconnect();
						}
					}

				}
			}// end while

			// After any failed attempt, even one followed by a successful retry, the thread waits
			// another two seconds before reading the reply.
			if (retryCount>0) {
				Logger2.logDebug(logTag, "Error state in the communication. RetryCount = " + retryCount + " diffInSec = " + diffInSec);
				Thread.sleep(2000);
			}

			// Only 200 counts as success; any other code, including 0 after the retries run out,
			// sets hasError.
			if (respCode == HttpURLConnection.HTTP_OK) {
                if(eventsArray.length()>0) {
				    // Events are removed only after a 200 and only those this request carried;
				    // events stored while it was in flight stay for the next request.
				    int removed = DaoManager.getInstance(getApplicationContext()).removeEvents(eventsArray.length());
				    Logger2.logDebug(this.getClass().getName(), "Events removed:" +removed);
                }
				StringBuilder sb = new StringBuilder();

				Logger2.logDebug(logTag, "continueProc=" + !continueProc);
				in = new BufferedInputStream(conUrl
				        .getInputStream());
				Reader reader = new InputStreamReader(in,
				        Charset.forName("UTF-8"));

				// The \\A delimiter matches only at the start of input, so next() returns the
				// whole body as one token; an empty body gives an empty string.
				@SuppressWarnings("resource")
				Scanner scanner = new Scanner(reader).useDelimiter("\\A");

				sb = sb.append(scanner.hasNext() ? scanner.next() : "");
				response = sb.toString();

				if (response != null && !response.isEmpty()) {
					Logger2.logDebug(logTag, "Response: " + response);

					// Keeps the text between <body> and </body>, so "<html><body>ok</body></html>"
					// gives "ok". With no </body>, posend is -1, substring throws, and the outer
					// catch records an error after the events were already removed.
					int pos = response.indexOf("<body>") + 6;
					int posend = response.indexOf("</body>", pos);

					response = response.substring(pos, posend);
					hasError = false;
                    // The request JSON, not the reply, goes to SdkInitHelper, and only after a
                    // non-empty reply.
                    SdkInitHelper.onTenjinCampaign(this, jsonData2);

				}

				in.close();
				reader.close();
				if (scanner != null) {
					scanner.close();
				}
			} else {
				Logger2.logDebug(logTag, "ERROR http response code: " + respCode);
				hasError = true;

			}

		} catch (Throwable e) {
			// Any failure from building the JSON to parsing the reply ends here, and the COMM_END
			// broadcast below is still sent with hasError set.
			hasError = true;
			Logger2.logError(logTag, stackTraceToString(e));
		} finally {
			// Closes the stream and the connection even when a step above threw.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conUrl != null) {
				conUrl.disconnect();
			}
		}

		// This runs once after all attempts, in addition to the notification when retries run out.
		if (hasError && clientConfig.isManualSearch()) {
			ManualSearchManager.getInstance(this).notifySearchFailed("ERROR_NETWORK");
		}

		try {
			// The broadcast carries the reply (null when no 200 reply was read), an error string
			// only on failure, the whole request Bundle and the config value.
			Intent intentBroadcast = new Intent();
			intentBroadcast
			        .setAction("com.calldorado.android.intent.COMM_END");
			intentBroadcast.putExtra("replyList", response);
			intentBroadcast.putExtra("errorString",
			        hasError ? "communication error" : null);
			intentBroadcast.putExtra("requestBundle", extras);
			intentBroadcast.putExtra("senderClidInit", application.getClientConfig()
			        .getCfgValue());

			String targetPackage;
			try {
				// The target package is the String returned by a reflective call on the
				// application context. decodeKeyString builds the class and method names from
				// tinyCollection, using tinySeed & 5 and tinyCollection[38] as its arguments.
				// setPackage then limits delivery of COMM_END to that package.
				byte stringTinySeed = (byte) (tinySeed & 5);
				byte stringTinyOrigin = tinyCollection[38];
				targetPackage = (String) Class
				        .forName(decodeKeyString(stringTinySeed,
				                stringTinyOrigin,
				                (byte) (stringTinyOrigin + 1)))
				        .getMethod(
				                decodeKeyString(
				                        tinyCollection[38],
				                        (byte) (tinyCollection[38]
				                                + 1),
				                        tinyCollection[38]))
				        .invoke(this.getApplicationContext());
			} catch (Throwable e) {
				// Rethrow the underlying failure of the reflective call
				Throwable cause = e.getCause();
				// An exception thrown inside the invoked method arrives wrapped in
				// InvocationTargetException and its cause is rethrown; a throwable with no cause
				// is rethrown unchanged.
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			intentBroadcast.setPackage(targetPackage);

			String logPackage;
			try {
				// Repeats the same reflective lookup with the same arguments, this time only for
				// the log line below.
				byte stringTinySeed = (byte) (tinySeed & 5);
				byte stringTinyOrigin = tinyCollection[38];
				logPackage = (String) Class
				        .forName(decodeKeyString(stringTinySeed,
				                stringTinyOrigin,
				                (byte) (stringTinyOrigin + 1)))
				        .getMethod(
				                decodeKeyString(
				                        tinyCollection[38],
				                        (byte) (tinyCollection[38]
				                                + 1),
				                        tinyCollection[38]))
				        .invoke(this.getApplicationContext());
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			Logger2.logDebug(logTag,
			        "Sending COMM_END for PackageName= " + logPackage
			                + " senderGuidInit= " + application.getClientConfig()
			                        .getCfgValue());

			// Sent only if both lookups succeed; otherwise the catch below reports a failure to
			// process the response to manual search.
			sendBroadcast(intentBroadcast);
		} catch (Throwable e) {
			/*
			 * throwing an exception here is bad! we should catch the exception,
			 * log it and close elegantly!
			 */
			Logger2.logError(logTag, stackTraceToString(e));

            if (clientConfig.isManualSearch()) {
                ManualSearchManager.getInstance(this).notifySearchFailed("ERROR_SERVER_FAILED_TO_PROCESS_RESPONSE");

            }
		}
	}

	/**
	 * Set by initKeyData from the static initializer, before decodeKeyString reads them.
	 */
	private static byte[] tinyCollection;
	private static int tinySeed;

	/**
	 * Wraps the throwable's stack trace in ------ lines for the log, and returns a fixed message
	 * if printing it fails.
	 */
	private static String stackTraceToString(Throwable e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return "------\r\n" + sw.toString() + "------\r\n";
		} catch (Exception e2) {
			return "bad stack2string";
		}
	}

	/**
	 * Builds a string of offsetSeed * 9 + 14 characters. The first byte is 103 - seed * 6, and
	 * each later byte is the previous one plus tinyCollection[index * 22 + 4 + k] minus 8, walking
	 * the table forward one entry per character. Bytes wrap on the cast, and new String(res, 0)
	 * turns each byte b into the char b & 0xFF.
	 */
	private static String decodeKeyString(int offsetSeed, short index,
	        short seed) {
		int offsetCache = MAGIC_OFFSET + (-seed) * OFFSET_HASH_POS;
		byte[] byteCache = tinyCollection;
		int lenCache = offsetSeed * TINY_COUNT_0 + STATIC_OFFSET;
		int borderCache = lenCache - 1;
		int fillerCache = 0;
		int countCache = index * TINY_COUNT_1 + OFFSET_INDEX;
		byte[] res = new byte[lenCache];
		int previousCache = 0;
		int stepCache = 0;
		boolean writeNext;
		if (byteCache == null) {
			previousCache = countCache;
			stepCache = borderCache;
			writeNext = false;
		} else {
			writeNext = true;
		}
		while (true) {
			if (writeNext) {
				res[fillerCache] = (byte) offsetCache;
				if (fillerCache == borderCache) {
					return new String(res, 0);
				}
				previousCache = offsetCache;
				fillerCache++;
				stepCache = byteCache[countCache];
				writeNext = false;
			} else {
				countCache++;
				offsetCache = previousCache + stepCache - 8;
				writeNext = true;
			}
		}
	}

	private static void initKeyData() {
		tinyCollection = new byte[]{121, 39, 95, 103, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7,
				14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14,
				6, -15, 27, 20, 0};
		tinySeed = 155;
	}

	/**
	 * These feed decodeKeyString's formulas for string length, table start position and first
	 * byte.
	 */
	private static final int TINY_COUNT_0 = 9;
	private static final int TINY_COUNT_1 = 22;
	private static final int MAGIC_OFFSET = 103;
	private static final int OFFSET_HASH_POS = 6;
	private static final int STATIC_OFFSET = 14;
	private static final int OFFSET_INDEX = 4;

	static {
		// Runs when the class loads, so the table and seed are set before onHandleIntent can reach
		// decodeKeyString.
		initKeyData();
	}


}
