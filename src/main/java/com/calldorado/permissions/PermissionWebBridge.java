/*
 * Lets page script in a WebView drive an opt-in activity. Each method is a @JavascriptInterface
 * entry point that forwards to the DynamicOptIn activity, to permission and config helpers, or to
 * system dialogs, toasts and intents. The page requests permissions, reads status codes for each
 * permission, sends stats, stores consent choices and closes the flow. Dialog answers go back to
 * the page by loading a javascript: URL into the activity's webView. The only state is the
 * activity reference, so the bridge must be built with a Context that is a DynamicOptIn.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneUtils2;

public final class PermissionWebBridge
{
	DynamicOptIn optInActivity;
	
	/**
	 * The cast throws ClassCastException unless the context is a DynamicOptIn, so only that
	 * activity can construct the bridge.
	 */
	PermissionWebBridge(Context context)
	{
		this.optInActivity = (DynamicOptIn) context;
	}
	
	@JavascriptInterface
	public final void requestPermission(@NonNull String permission)
	{
		// Uses request code 0, the same code as the batch version below, so the activity's result
		// callback cannot tell a single request from a batch.
		ActivityCompat.requestPermissions(this.optInActivity, new String[]{permission}, 0);
		
	}
	
	@JavascriptInterface
	public final void requestPermissions(@NonNull String[] permissionArray)
	{
		ActivityCompat.requestPermissions(this.optInActivity, permissionArray, 0);
		
	}
	
	/**
	 * Returns "0" when the permission is granted. Otherwise it reads one character of a stored
	 * status string at the handler's index for this permission, and maps a stored "0" to "1" (not
	 * granted, not yet denied). Any other character is returned unchanged. Example: stored "020"
	 * with index 1 gives "2", and an unknown permission (index -1) gives "1".
	 */
	@JavascriptInterface
	public final String getPermissionStatus(@NonNull String permission)
	{
		if (PermissionUtil.hasPermission(this.optInActivity, permission))
		{
			return "0";
		}
		int permissionIndex;
		// With the default "000", substring works for indices 0 to 2. A larger index needs a
		// longer stored string.
		String deniedPermissions = PreferenceManager.getDefaultSharedPreferences(optInActivity)
				.getString("permissionDeniedDoNotAskAgainStatus", "000");
		String permissionDeniedDoNotAskAgainStatus = "0";
		
		if ((permissionIndex = CalldoradoPermissionHandler.getPermissionIndex(permission))
				!= -1)
		{
			permissionDeniedDoNotAskAgainStatus = deniedPermissions
					.substring(permissionIndex, permissionIndex + 1);
		}
		
		// From API 28 on, READ_CALL_LOG's status comes from its own preference and replaces the
		// indexed character.
		if (Build.VERSION.SDK_INT>27)
		{
			if (permission.equals(Manifest.permission.READ_CALL_LOG))
			{
				permissionDeniedDoNotAskAgainStatus = PreferenceManager
						.getDefaultSharedPreferences(optInActivity)
						.getString("newCallLogPermissionStatus", "0");
			}
		}
		if (permissionDeniedDoNotAskAgainStatus.equals("0"))
		{
			//Not granted, and not denied yet
			return "1";
		}
		return permissionDeniedDoNotAskAgainStatus;
	}
	
	@JavascriptInterface
	public final boolean permissionsWereHandled()
	{
		return CalldoradoPermissionHandler.permissionsWereHandled(this.optInActivity);
	}
	
	@JavascriptInterface
	public final void sendStats(@NonNull String column, @Nullable String value)
	{
		StatsReceiver.broadcastStats(this.optInActivity, column, value);
	}
	

	@JavascriptInterface public final String getDeviceInfo()
	{
		return optInActivity.buildQueryParams();
	}


	@JavascriptInterface
	public final void setTimePageHasBeenLoaded(@NonNull long timeLoaded)
	{
		optInActivity.setLastBackTime(timeLoaded);
	}

	@JavascriptInterface
	public final void setTimePageShouldBeLocked(@NonNull int lockTime)
	{
		optInActivity.setBackBlockMillis(lockTime);
	}

	@JavascriptInterface
	public final void closeWebOptin()
	{
		optInActivity.finishAndHandlePermissions();
	}


	/**
	 * true asks for the opt-in to be shown again on the aftercall screen and marks it as not yet
	 * shown. false does the reverse, so the two flags always hold opposite values.
	 */
	@JavascriptInterface
	public final void showOptinAgain(boolean bool)
	{
		ClientConfig config = CalldoradoApplication.getInstance(optInActivity).getClientConfig();

		config.setShowOptInOnAftercall(bool);
		config.setOptInHasBeenShown(!bool);
	}

	@JavascriptInterface
	public final void showDialog(@NonNull String title, @NonNull String message, @NonNull String negativeBt, @NonNull String positiveBt)
	{
		final DynamicOptIn activity = this.optInActivity;

		// An omitted JavaScript argument reaches the bridge as the text "undefined", so each label
		// falls back to a fixed default.
		if(positiveBt.equals("undefined"))
		{
			positiveBt = "Ok";
		}

		if(negativeBt.equals("undefined"))
		{
			negativeBt = "Cancel";
		}

		// The positive button reports 1 and the negative button reports 0 to the page's global
		// onDialogButtonClicked. loadUrl is posted with runOnUiThread because WebView calls must
		// run on the UI thread. Closing the dialog any other way reports nothing.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveBt, new DialogInterface.OnClickListener()
						{
						    public void onClick(DialogInterface dialog, int which) {
                                try {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        @JavascriptInterface
                                        public void run() {
                                            activity.webView.loadUrl("javascript:onDialogButtonClicked(" + 1 + ")");
                                        }
                                    });
                                } catch (Exception ignored) {

                                }
						    }
						})
				.setNegativeButton(negativeBt, new DialogInterface.OnClickListener()
				{
						    public void onClick(DialogInterface dialog, int which) {
                                try {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        @JavascriptInterface
                                        public void run() {
                                            activity.webView.loadUrl("javascript:onDialogButtonClicked(" + 0 + ")");
                                        }
                                    });
                                } catch (Exception ignored) {

                                }
						    }
						})
				.show();
	}

	@JavascriptInterface
	public final void showToast(@NonNull String toast)
	{
		Toast.makeText(this.optInActivity, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public final void acceptCalldorado(@NonNull boolean accepted)
	{
		this.optInActivity.logEeaState(accepted);
	}

	@JavascriptInterface
	public final void acceptConditions(@NonNull String[] names, boolean[] accepted)
	{
		final DynamicOptIn activity = this.optInActivity;
		// Builds a comma-terminated list of the accepted names. For example, names {"a","b","c"}
		// with {true,false,true} give "a,c,". If the two arrays differ in length, the empty string
		// is stored.
		String accepts = "";
		if(names.length == accepted.length)
		{
			for(int i =0;i<names.length;i++)
			{
				if(accepted[i])
				{
					accepts +=names[i]+",";
				}
			}
		}

		DeviceUtils.storeReferrer(activity, accepts);
	}

	@JavascriptInterface
	public final String getAppName()
	{
		return DeviceUtils.getAppName(this.optInActivity);
	}

	@JavascriptInterface
	public final boolean calldoradoAccepted()
	{
		return optInActivity.isOptInAvailable();
	}

	@JavascriptInterface
	public final void goToSettings() 
	{
		Calldorado.createCalldoradoSettingsActivity(optInActivity);
	}

	@JavascriptInterface
	public final void sendEmailTo(String emailAddress) 
	{
		PhoneUtils2.sendEmail(optInActivity, emailAddress, "", "");
	}

	@JavascriptInterface
	public final void openLink(String url)
	{
		// Hands the URL to whichever app handles ACTION_VIEW for it. startActivity throws
		// ActivityNotFoundException when no app does.
		Intent intent =
				new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		 optInActivity.startActivity(intent);
	}

	@JavascriptInterface
	public final void openLinkOnDialog(final String url)
	{
		final DynamicOptIn activity = this.optInActivity;

		// The dialog and its WebView are created on the UI thread, as views must be. The link
		// loads inside the dialog, and OK only dismisses it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(activity);

				WebView linkView = new WebView(activity);
				linkView.loadUrl(url);
				b.setView(linkView);
				b.setPositiveButton("OK",  null);
				b.show();
			}
		});
	}

	@JavascriptInterface
	public final String getAppIcon()
	{
		// Base64.DEFAULT inserts line breaks every 76 output characters, so the returned text
		// contains newlines.
		return android.util.Base64.encodeToString(XMLAttributes.getInstance(this.optInActivity).getIconBytes(),
				android.util.Base64.DEFAULT);
	}

	@JavascriptInterface
	public final int getCdoVersion()
	{
		return CalldoradoApplication.getInstance(this.optInActivity).getClientConfig().getPreviousVersion();
	}

	@JavascriptInterface
	public final boolean isNewUser()
	{
		return CalldoradoApplication.getInstance(this.optInActivity).getClientConfig().isNewUser();
	}

	@JavascriptInterface
	public final String getTranslation(String stringName)
	{
		final DynamicOptIn activity = this.optInActivity;
		// Maps fixed page keys to fields of the locale's string set. Any unknown key returns an
		// empty string.
		switch (stringName)
		{
			case "terms-button":
				return StringsRegistry.getStringsForLocale(activity).readUsageAndPrivacyTerms;
			case "slider3-header":
				return StringsRegistry.getStringsForLocale(activity).whoIsCallingTitle;
			case "slider3-description":
				return StringsRegistry.getStringsForLocale(activity).whoIsCallingDescription;
			case "slider4-header":
				return StringsRegistry.getStringsForLocale(activity).informedTitle;
			case "slider4-description":
				return StringsRegistry.getStringsForLocale(activity).informedDescription;
			case "slider5-header":
				return StringsRegistry.getStringsForLocale(activity).betterServiceTitle;
			case "slider5-description":
				return StringsRegistry.getStringsForLocale(activity).locationQuestion;
			case "slider6-header":
				return StringsRegistry.getStringsForLocale(activity).thankYouTitle;
			case "slider2-header":
				return StringsRegistry.getStringsForLocale(activity).seeWhoIsCallingTitle;
			case "slider2-description":
				return StringsRegistry.getStringsForLocale(activity).spamReassurance;
			case "proceed-button":
				return StringsRegistry.getStringsForLocale(activity).proceed;
		}


		return "";

	}

}
