/*
 * Shows the device's recent calls in a list under a header with a back icon. onCreate builds the
 * whole view tree in code and calls loadCallLog directly, on the thread running onCreate. It then
 * hands the entries to a CallLogAdapter that the ListView renders. loadCallLog reads the system
 * call log newest first and drops entries whose number is hidden. It maps each call type to a
 * small code and stops once it has 20 distinct entries, so the list never grows past that size.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A Activity that shows the call log on the device
 */
public class BlockFromCallLogActivity extends Activity
{
	/**
	 * Set once in onCreate from the loaded entries and backs the ListView for the rest of the
	 * activity's life.
	 */
	private CallLogAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final LinearLayout rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootLayoutParams);

		final Activity activity = this;

		ImageView bottomSeperator = new ImageView(activity);
		String locationRationaleText = StringsRegistry.getStringsForLocale(activity).callLog;

		final View theHeader = new HeaderView(activity, null, true, false, false, false, bottomSeperator, false, true, "a", locationRationaleText, new HeaderView.IconBackListener()
		{
			@Override
			public void onDebugCounterReached()
			{

			}

			// The header's back icon only finishes the activity; onDebugCounterReached above is
			// empty, so that callback has no effect on this screen.
			@Override
			public void onBackClicked()
			{
				Logger2.logDebug("BlockFromCallLogActivity", "closing activity");
				activity.finish();
			}
		});
		// On API 21 and above the status bar is painted black; setStatusBarColor takes effect only
		// when translucent status is cleared and the window draws system bar backgrounds, hence
		// the two flag calls before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

		// The header gets a fixed height of 56 dp, converted to pixels for the current screen
		// density.
		ViewGroup.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(56, activity));
		theHeader.setLayoutParams(headerParams);
		rootLayout.addView(theHeader);

		final BlockFromCallLogActivity blockFromCallLogActivity = this;


		final LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The call log query runs right here, before the content view is set, so the list is
		// complete when first shown.
		adapter = new CallLogAdapter(blockFromCallLogActivity, loadCallLog());
		final ListView listView = new ListView(blockFromCallLogActivity);
		listView.setLayoutParams(listViewParams);
		listView.setAdapter(adapter);
		rootLayout.addView(listView);

		rootLayout.setBackgroundColor(XMLAttributes.getInstance(BlockFromCallLogActivity.this).getBackgroundColor());

		activity.setContentView(rootLayout);
	}

	// Loads up to 20 distinct calls with a visible number from the device
	// call log, newest first
	private ArrayList<CallLogObject> loadCallLog()
	{

		ArrayList<CallLogObject> callLogs = new ArrayList<>();
		Collection<CallLogObject> uniqueCallLogs = new ArrayList<CallLogObject>();

		int limit = 20;

		String strNumber;
		int nameColumn, callType, typeColumn, numberColumn;
	
		String[] strFields = { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE };
		// Sorting by date descending makes the first 20 distinct entries the most recent ones; a
		// null cursor skips reading and leaves the result empty.
		Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				strFields, null, null, "date DESC");
		if (cursor != null)
		{
			Logger2.logDebug("BlockFromCallLogActivity", "Cursor not null");
			cursor.getColumnIndex(CallLog.Calls._ID);
			numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER);
			cursor.getColumnIndex(CallLog.Calls.DATE);

			nameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
			typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);

			
			// An empty cursor makes moveToFirst return false, so the loop is skipped and an empty
			// list is returned.
			if (cursor.moveToFirst())
			{
				// The loop ends when the cursor runs out of rows or when 20 distinct entries have
				// been collected; hidden or repeated numbers add nothing, so more than 20 rows may
				// be read.
				do
				{
					strNumber = cursor.getString(numberColumn);
					Logger2.logDebug("BlockFromCallLogActivity", "number = " + strNumber);
					
					boolean hiddenNumber = false;
					// Null, empty, and the literal values -1, (-1), -2 and (-2) count as hidden
					// numbers; such rows are skipped entirely and never count toward the limit.
					if(strNumber == null || strNumber.length() == 0 
							|| strNumber.compareTo("-1") == 0 
							|| strNumber.compareTo("(-1)") == 0
							|| strNumber.compareTo("-2") == 0 
							|| strNumber.compareTo("(-2)") == 0)
					{
						hiddenNumber = true;
						Logger2.logDebug("BlockFromCallLogActivity", "phone is hidden");
					} else
					{
						Logger2.logDebug("BlockFromCallLogActivity", "phone is not hidden");
					}
					if (!hiddenNumber)
					{
						Logger2.logDebug("BlockFromCallLogActivity", "Number not hidden");
						// Maps the system call type to the code given to CallLogObject: outgoing
						// 1, incoming 2, missed 0, and any other type, such as rejected or
						// voicemail, 3.
						switch (cursor.getInt(typeColumn))
						{
							case CallLog.Calls.OUTGOING_TYPE:
								callType = 1;
								break;
							case CallLog.Calls.INCOMING_TYPE:
								callType = 2;
								break;
							case CallLog.Calls.MISSED_TYPE:
								callType = 0;
								break;
							default:
								callType = 3;
								break;
						}

						CallLogObject c = new CallLogObject(cursor.getString(nameColumn), callType, strNumber);

						callLogs.add(c);

						// Every visible row is appended to callLogs, then all of callLogs is
						// scanned again and any entry not yet in uniqueCallLogs is added; equality
						// comes from CallLogObject's equals, and the first occurrence, the newest,
						// keeps its position.
						for (CallLogObject log : callLogs)
						{
							if (!uniqueCallLogs.contains(log))
							{
								uniqueCallLogs.add(log);
							}
						}
					}
				} while (cursor.moveToNext() && uniqueCallLogs.size() < limit);
			}

			cursor.close();
		}
		// callLogs is reused as the return value, now holding only the distinct entries in
		// newest-first order.
		callLogs.clear();
		callLogs.addAll(uniqueCallLogs);
		
		Logger2.logDebug("BlockFromCallLogActivity", "CallLogList size = " + callLogs.size());
		
		return callLogs;
	}

}
