/*
 * Shows one ad zone's profile list as a reorderable list in a debug screen and lets the user add
 * providers to it. setZone supplies the zone and its list, and the adapter receives whatever list
 * is held when createContentView builds the view. The floating button opens a dialog of provider
 * names, and the list it loads depends on whether the zone name contains "interstitial". Picking a
 * name appends a new AdProfile to that list and passes the list back to the adapter. Row drags go
 * from the adapter's listener to an ItemTouchHelper driven by ItemTouchCallback.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calldorado.android.R;
import com.calldorado.android.ui.debugDialogItems.waterfall.DragStartListener;
import com.calldorado.android.ui.debugDialogItems.waterfall.ItemTouchCallback;
import com.calldorado.android.ui.debugDialogItems.waterfall.RecyclerListAdapter;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZone;

public class WaterfallZoneFragment extends WaterfallBaseFragment
{
    private static final String TAG = WaterfallZoneFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecyclerListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private AdProfileList items;
    private AdZone zone;

    /**
     * The arguments bundle stays empty, so the zone never travels through fragment arguments and
     * must be set with setZone.
     */
    public static WaterfallZoneFragment newInstance()
    {
        Bundle args = new Bundle();
        WaterfallZoneFragment fragment = new WaterfallZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.fragment_zone;
    }

    @Override
    protected final View createContentView(View v)
    {
        recyclerView = v.findViewById(R.id.content_waterfall_rc_view);
        FloatingActionButton fab = v.findViewById(R.id.fab);
        // Both states map to the same orange, so the button's tint is the same whichever state
        // matches first, pressed or not.
        int[][]states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.cdo_orange),
                ContextCompat.getColor(getContext(), R.color.cdo_orange)
        };
        ColorStateList l = new ColorStateList(states, colors);
        fab.setBackgroundTintList(l);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View fabView) {
                // Until setZone has run, a tap does nothing, because both the name test and the
                // append below need a zone and a list.
                if(zone == null || items == null)
                {
                    return;
                }
                String[] providers;
                // Lower-casing makes the test case-insensitive, so a zone named
                // "Main_Interstitial" gets the interstitial provider array.
                if(zone.getName().toLowerCase().contains("interstitial"))
                {
                    providers = getResources().getStringArray(R.array.interstitial_items);
                }
                else
                {
                    providers = getResources().getStringArray(R.array.default_items);
                }
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                // The view is inflated with no parent because setView attaches it to the dialog.
                View mView = getLayoutInflater().inflate(R.layout.list, null);
                alertDialog.setView(mView);
                alertDialog.setTitle("Add provider");
                ListView lv = mView.findViewById(R.id.listView1);
                ArrayAdapter<String> myAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, providers);
                lv.setAdapter(myAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // With no adapter the list is left unchanged, but the dialog still closes
                        // and the snackbar still reports the pick.
                        if(adapter != null)
                        {
                            if(zone.getName().toLowerCase().contains("interstitial"))
                            {
                                // Only interstitial zones tag the new profile with size
                                // "INTERSTITIAL"; other zones keep whatever size the AdProfile
                                // constructor gives.
                                AdProfile x = new AdProfile(providers[i]);
                                x.setAdSize("INTERSTITIAL");
                                items.add(x);
                            }
                            else
                            {
                                items.add(new AdProfile(providers[i]));
                            }

                            // The grown list is handed to the adapter again so the new row is
                            // shown.
                            adapter.setAdProfiles(items);
                        }
                        alertDialog.dismiss();

                        Snackbar.make(fabView, providers[i] + " added", Snackbar.LENGTH_SHORT).show();
                    }
                });
                alertDialog.show();
            }
        });
        // The listener refers to itemTouchHelper, which is assigned a few lines below; this works
        // because it only runs on a later touch.
        adapter = new RecyclerListAdapter(getContext(), items, new DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // Note we delegate the touch events to the item touch helper here.
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The callback wraps the adapter, so drag and swipe gestures are reported to it.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return v;
    }
    /**
     * A null argument throws a NullPointerException at getAdProfileList, before the list is
     * replaced.
     */
    public final void setZone(AdZone z)
    {
        zone = z;
        items = zone.getAdProfileList();
    }
}
