/*
 * Builds a debug page, entirely in code, for inspecting and changing the locally stored analytics
 * events. Three buttons drive it. One lists the counted events. One measures the batch that a
 * budgeted read of the store returns and then clears the store. One inserts ten thousand test
 * events. Every button ends by calling refreshStats, which rereads the per-event counts from the
 * StatsDatabase singleton into the text views created in onCreateView, so onCreateView must have
 * run before any refresh.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.analytics.StatModel;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.analytics.StatsEventList;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.debugDialogItems.CountedEvent;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class DebugStatsFragment extends Fragment {

	static final String TAG = DebugStatsFragment.class.getSimpleName();
	TextView memoryView;
	TextView sendSizeView;
	final CalldoradoApplication application = CalldoradoApplication.getInstance(this.context);
	final ClientConfig clientConfig = application.getClientConfig();
	private TextView localStatsView;
	private TextView eventsView;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Context comes from the container, so the fragment must be attached to a parent view; the
		// click handlers and refreshStats all read this field later.
		this.context = container.getContext();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		Button button = new Button(context);
		button.setText("Get all stats");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStats();
			}
		});
		linearLayout.addView(button);


		button = new Button(context);
		button.setText("Send Stats");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger2.logDebug(TAG, "send stats pressed");
				StatsDatabase statsDatabase = StatsDatabase.getInstance(context);
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mem);
				final int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getSendStatsLimit();
				// The read is capped at 80% of the memory currently available, rounded to a whole
				// byte count, and at the configured row limit; for example, 500,000,000 available
				// bytes gives a budget of 400,000,000.
				StatsEventList eventsToSend = statsDatabase.getEvents(Math.round(0.8 * mem.availMem), rowLimit);
				// The reported size is the byte length of the formatted batch in the platform
				// default charset, not its row count.
				sendSizeView.setText("Stats send size: " + eventsToSend.formatEntries().getBytes().length);
				memoryView.setText("Available memory size: " +mem.availMem);
				eventsToSend.formatEntries();
				Logger2.logDebug(TAG, "RowLimit = " + rowLimit);
				Logger2.logDebug(TAG, "Stats send = " + eventsToSend.size());
				// Clearing comes after measuring, so the refresh that follows reflects the emptied
				// store rather than the batch just measured.
				StatsDatabase.getInstance(context).clearEvents();
				refreshStats();
			}
		});

		linearLayout.addView(button);


		memoryView = new TextView(context);
		linearLayout.addView(memoryView);

		sendSizeView = new TextView(context);
		linearLayout.addView(sendSizeView);


		button = new Button(context);
		button.setText("Add 10000 dummy stats");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<StatModel> statModels = new ArrayList<>();
				// All ten thousand rows share one timestamp taken before the loop.
				long createDate  = System.currentTimeMillis();
				for(int i = 0; i < 10000; i++){
					statModels.add(new StatModel("event=test_event", createDate, "testAd", "testcdo"));
				}
				StatsDatabase.getInstance(context).insertEvents(statModels);
				refreshStats();
				Toast.makeText(context, "Stats added finished", Toast.LENGTH_LONG).show();
			}
		});

		linearLayout.addView(button);



		localStatsView = new TextView(context);
		linearLayout.addView(localStatsView);

		linearLayout.addView(DebugDialogHelper.createDivider(context));

		eventsView = new TextView(context);
		eventsView.setText("All events listed: \n");
		linearLayout.addView(eventsView);

		ScrollView scrollview = DebugDialogHelper.createScrollView(context);
		scrollview.addView(linearLayout);
		return scrollview;
	}

	/**
	 * Keeps the page name Stats under PAGE_NAME_KEY in the arguments bundle, which survives
	 * fragment re-creation.
	 */
	public static DebugStatsFragment newInstance() {
		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Stats");
		DebugStatsFragment fragment = new DebugStatsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public final void refreshStats() {

		// When the store has no counted events, this header stays and the total shown is 0.
		eventsView.setText("All events listed: \n");
		int localStats = 0;
		List<CountedEvent> countedEvents = StatsDatabase.getInstance(context).getCountedEvents();

		if (!countedEvents.isEmpty()) {

			eventsView.setText("");

			int i = 0;
			for (CountedEvent event : countedEvents) {

				// Because i is pre-incremented, the 100th event already gives i = 100 and stops
				// the loop, so at most 99 events are shown and summed.
				if (++i < 100) {
					eventsView.append("\n " + event.getKey() + " " + event.getValue());
					// The total covers only the listed events, and a count that is not a plain
					// integer throws NumberFormatException.
					localStats += Integer.parseInt(event.getValue());
				} else {
					break;
				}
			}
		}

		localStatsView.setText("Current local stats: " + String.valueOf(localStats));
	}
}
