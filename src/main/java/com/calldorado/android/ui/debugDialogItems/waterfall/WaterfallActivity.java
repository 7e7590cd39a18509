/*
 * Lets a tester edit the ad zone list from the banner store, with one pager page per zone, and
 * saves the edited list when the activity pauses. ZonePagerAdapter holds the working AdZoneList.
 * The options menu either adds a zone chosen from a fixed set of names not already present or
 * removes every zone with a chosen name, and each change goes back through setZones so the pages
 * are rebuilt. On pause, the list is written as JSON to the calldorado.banners preferences under
 * adZones.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ad.BannerStore;
import com.calldorado.android.ad.LocationHelper;
import com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones.WaterfallZoneFragment;
import com.calldorado.data.AdZone;
import com.calldorado.data.AdZoneList;

import java.util.ArrayList;
import java.util.List;

public class WaterfallActivity extends AppCompatActivity
{

	private static final String TAG = WaterfallActivity.class.getSimpleName();
	private ZonePagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waterfall);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final BannerStore bannerStore = CalldoradoApplication.getInstance(this).getBannerStore();
		viewPager = (ViewPager) findViewById(R.id.activity_waterfall_vp);
		// Pages come from the banner store's current zone list; if that list is missing or empty,
		// the adapter supplies one default zone.
		pagerAdapter = new ZonePagerAdapter(this, getSupportFragmentManager(), bannerStore.getZoneList());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onPause()
	{
		AdZoneList zoneList = pagerAdapter.getZones();
		Logger2.logInfo(TAG, "Saving this adZoneList = " + zoneList.toString());
		final SharedPreferences sharedPreferences = getSharedPreferences("calldorado.banners", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit writes synchronously, so the saved zones are stored before the activity finishes
		// pausing.
		editor.putString("adZones", String.valueOf(AdZoneList.toJsonArray(this, zoneList)));
		editor.commit();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.waterfall_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_add_zone)
		{

			final List<String> zones = new ArrayList<String>();
			zones.add(LocationHelper.getCallStateKey(2));
			zones.add(LocationHelper.getCallStateKey(3));
			zones.add("aftercall_enter_interstitial");
			zones.add("aftercall_exit_interstitial");
			zones.add("settings_enter_interstitial");
			// The six candidate names are reduced by those already in use, so this dialog cannot
			// add the same zone twice.
			zones.add("settings_exit_interstitial");

			List<String> oldZones = new ArrayList<>();
			for (AdZone zone : pagerAdapter.getZones())
			{
				oldZones.add(zone.getName());
			}
			zones.removeAll(oldZones);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			final AlertDialog alertDialog = builder1.create();

			View convertView = getLayoutInflater().inflate(R.layout.list, null);
			alertDialog.setView(convertView);
			alertDialog.setTitle("Add zone");
			ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, zones);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					final AdZoneList adZoneList = pagerAdapter.getZones();
					adZoneList.add(new AdZone(zones.get(position)));
					pagerAdapter.setZones(adZoneList);
					// The new size is one past the last index, and ViewPager clamps it; with three
					// zones, 3 becomes page 2, the zone just added.
					viewPager.setCurrentItem(pagerAdapter.getZones().size());
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return true;
		} else if (id == R.id.action_remove_zone)
		{
			final List<String> zones = new ArrayList<String>();
			for (AdZone zone : pagerAdapter.getZones())
			{
				zones.add(zone.getName());
			}
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			final AlertDialog alertDialog = builder1.create();

			View convertView = getLayoutInflater().inflate(R.layout.list, null);
			alertDialog.setView(convertView);
			alertDialog.setTitle("Add zone");
			ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, zones);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					final AdZoneList adZoneList = pagerAdapter.getZones();
					final String toBeRemoved = zones.get(position);
					// Remove every zone carrying the selected name
					final AdZoneList removedZones = new AdZoneList();
					// A null or empty name matches nothing, leaving the list unchanged.
					if (toBeRemoved != null && !TextUtils.isEmpty(toBeRemoved))
					{
						for (AdZone zone : adZoneList)
						{
							if (toBeRemoved.equals(zone.getName()))
							{
								removedZones.add(zone);
							}
						}
					}
					// Matches are collected first and removed afterwards, since removing from
					// adZoneList while iterating it would throw ConcurrentModificationException.
					adZoneList.removeAll(removedZones);
					// Removing the only zone leaves the pager empty; the default zone is added
					// only in the constructor.
					pagerAdapter.setZones(adZoneList);
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static final class ZonePagerAdapter extends FragmentPagerAdapter
	{
		private Context context;
		private AdZoneList zones;

		public ZonePagerAdapter(Context context, FragmentManager fm, AdZoneList zoneList)
		{
			super(fm);
			// A null or empty list gets one default zone for call state key 2, so the pager never
			// opens with zero pages; an empty list that is not null is filled in place.
			if (zoneList == null || zoneList.isEmpty())
			{
				if (zoneList == null)
				{
					zoneList = new AdZoneList();
				}
				zoneList.add(new AdZone(LocationHelper.getCallStateKey(2)));
			}
			Logger2.logInfo(TAG, "Loading this adZoneList = " + zoneList.toString());
			this.zones = zoneList;
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return zones.size();
		}

		@Override
		public Fragment getItem(int i)
		{
			final Fragment fragment = WaterfallZoneFragment.newInstance();
			((WaterfallZoneFragment) fragment).setZone(zones.get(i));
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return zones.get(position).getName();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which lets
			// setZones show additions and removals even when the same list object is passed back.
			return POSITION_NONE;
		}

		@Override
		public long getItemId(int position)
		{
			// Fragments are keyed by zone object identity rather than position, so a removal that
			// shifts positions still finds each remaining page's own cached fragment, and a new
			// zone gets a fresh one.
			return System.identityHashCode(zones.get(position));
		}

		public AdZoneList getZones()
		{
			return zones;
		}

		public void setZones(AdZoneList zones)
		{
			this.zones = zones;
			notifyDataSetChanged();
		}
	}
}
