/*
 * Builds a card that shows the single most relevant recent call with one phone number, taken from
 * the device call log, and keeps a local table of how often that number has been shown. The
 * constructor skips numbers treated as hidden; otherwise init inflates the layout, adds an image
 * and calls createCallLogViews. That method loads the last 72 hours of calls through
 * getCallLogList, picks at most one call through getCallLogToShow, and fills one list item from
 * it. getCallLogList also refills completedCalls, which hasNumberBeenCalledBack reads, so it must
 * run before any selection. createLog, read through getCreateLog, is cleared for a hidden number,
 * an empty call list or an empty selection.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CardCallLog extends LinearLayout {

    private final static String TAG = CardCallLog.class.getSimpleName();

    /**
     * The number queried from the call log. The click callback reports it, and createCallLogViews
     * reassigns it from the chosen holder, which was itself built from this field.
     */
    private String number;
    private String name;

    private AcContentViewListener acListener;

    private LinearLayout callLogListContainer;
    private TextView header;
    private FrameLayout imageContainer;

    private Context context;

    /**
     * Starts true and is only ever set to false, so a caller reading getCreateLog sees false once
     * any of the skip paths has run.
     */
    private boolean createLog = true;

    /**
     * Incoming and outgoing calls from the latest getCallLogList run. A later one of these for the
     * same number counts as a call back.
     */
    private ArrayList<CallLogHolder> completedCalls = new ArrayList<CallLogHolder>();

    public CardCallLog(Context context, String number, String name,
                       AcContentViewListener acListener)
    {
        super(context);
        this.context = context;
        this.acListener = acListener;
        this.number = number;
        this.name = name;

        // For a hidden number init is never called, so this layout gets no child views at all.
        if(isHiddenPhone(number)){
            Logger2.logWarning(TAG, "Private number, not creating calllogs");
            createLog = false;
            return;
        } else {
            init();
        }
    }

    /**
     * Matches null, empty, and exactly the strings -1, (-1), -2 and (-2). Because compareTo must
     * return 0, a value with extra spaces such as " -1" is not treated as hidden.
     */
    private static boolean isHiddenPhone(String phoneNumber){
        if(phoneNumber == null || phoneNumber.length() == 0 || phoneNumber.compareTo("-1") == 0
                || phoneNumber.compareTo("(-1)") == 0 || phoneNumber.compareTo("-2") == 0
                || phoneNumber.compareTo("(-2)") == 0){
            Logger2.logDebug(TAG, "phone is hidden");
            return true;
        }
        Logger2.logDebug(TAG, "phone is not hidden, it's = " + phoneNumber);
        return false;
    }

    /**
     * The three view lookups must come before setCallLogImage and createCallLogViews, since both
     * add children to those containers.
     */
    private void init() {

        View view = inflate(context, R.layout.cdo_call_log_view, null);

        header = (TextView) view.findViewById(R.id.header_view);
        imageContainer = (FrameLayout) view.findViewById(R.id.image_container);
        callLogListContainer = (LinearLayout) view.findViewById(R.id.call_log_list);

        setCallLogImage();
        createCallLogViews();

        // The listener reads number when clicked, so it reports the value left by
        // createCallLogViews, not only the constructor argument.
        if (acListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acListener.onNumberClicked(number);
                }
            });
        }

        // The layout was inflated with a null root, so it is attached here as this card's only
        // child.
        this.addView(view);

    }

    /**
     * Renders at most one row. An empty call log clears createLog here, and an empty selection has
     * already cleared it inside getCallLogToShow.
     */
    private void createCallLogViews() {

        ArrayList<CallLogHolder> callLogList = getCallLogList();
        if(callLogList.isEmpty()){
            createLog = false;
            return;
        }
        ArrayList<CallLogHolder> createList = getCallLogToShow(callLogList);
        if(createList.isEmpty()){
            return;
        }

        // Only the first entry is used; getCallLogToShow never returns more than one holder.
        CallLogHolder item = createList.get(0);

        if (item == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }

        View listItem;
        // Widths of 480 or less, including exactly 480, use the compact item layout.
        if (DeviceUtils.readScreenWidth(context) <= 480) {
            listItem = inflater.inflate(R.layout.cdo_call_log_list_item_small, null);
        } else {
            listItem = inflater.inflate(R.layout.cdo_call_log_list_item, null);
        }

        TextView name = (TextView) listItem.findViewById(R.id.nameTv);
        TextView phoneNumber = (TextView) listItem.findViewById(R.id.phoneNumberTv);
        TextView date = (TextView) listItem.findViewById(R.id.dateTv);
        TextView timeOfDay = (TextView) listItem.findViewById(R.id.timeOfDay);
        RelativeLayout phoneIconContainer = (RelativeLayout) listItem.findViewById(R.id.phone_icon_container);

        name.setText(item.getName());
        // State 3 covers both missed and rejected calls, so a rejected call also gets the
        // missed-call header.
        if(item.getCallState() == 3){
            header.setText(StringsRegistry.getStringsForLocale(context).missedCall);
        } else {
            header.setText(StringsRegistry.getStringsForLocale(context).lastCall);
        }
        phoneNumber.setText(item.getNumber());
        number = item.getNumber();
        date.setText(item.getFormattedDate(context));
        timeOfDay.setText(item.getFormattedTime(context));
        setPhoneIcon(phoneIconContainer);

        name.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        phoneNumber.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        date.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        timeOfDay.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));

        callLogListContainer.addView(listItem);
    }

    /**
     * Adds a font-based icon tinted with the configured icon color and given a ripple background.
     */
    private void setPhoneIcon(RelativeLayout phoneIconContainer){
        TextView svgView = new SvgFontView(context);

        ((SvgFontView) svgView).setIcon("\ue91e");
        svgView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
        DeviceUtils.setRippleBackground(context, svgView, true);
        phoneIconContainer.addView(svgView);

    }

    /**
     * The image is a 50 dp square, converted to pixels and rounded up. For example, a density of
     * 2.625 gives 131.25, which becomes 132 px.
     */
    private void setCallLogImage() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (context != null) ?
                        (int) Math.ceil(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50,
                                context.getResources().getDisplayMetrics())) : 0,
                (context != null) ?
                        (int) Math.ceil(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50,
                                context.getResources().getDisplayMetrics())) : 0);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.phone_book);
        image.setLayoutParams(params);

        imageContainer.addView(image);

    }

    /**
     * returns every call with this card's number
     * from the last 72 hours,
     * sorted with most recent first
     */
    private ArrayList<CallLogHolder> getCallLogList() {
        // Cleared first so that repeated loads do not pile up stale entries in completedCalls.
        if(completedCalls != null){
            completedCalls.clear();
        }
        ArrayList<CallLogHolder> returnList = new ArrayList<>();
        String fromDate = String.valueOf(System.currentTimeMillis());
        // Despite its name, toDate is the lower bound: now minus 259,200,000 ms. fromDate is the
        // upper bound, the current time.
        String toDate = String.valueOf(System.currentTimeMillis() - (long) (TimeUnit.HOURS.toMillis(72)));
        String[] strFields = {
                android.provider.CallLog.Calls.DATE,
                android.provider.CallLog.Calls.CACHED_NAME,
                android.provider.CallLog.Calls.TYPE,
                android.provider.CallLog.Calls.DURATION
        };

        Logger2.logDebug(TAG, "fromDate = " + fromDate + ", toDate = " + toDate);

        final String whereString = android.provider.CallLog.Calls.NUMBER + " = ? AND "
                + CallLog.Calls.DATE + " BETWEEN ? AND ? ";

        // SQL BETWEEN is inclusive, and the arguments go in order lower bound, upper bound, so
        // calls exactly 72 hours old still match. DATE DESC puts the newest call first.
        Cursor callCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                strFields,
                whereString,
            new String[] {number, toDate, fromDate}  /*selectionArgs*/,
                android.provider.CallLog.Calls.DATE +" DESC"  /*sortOrder*/);

        if (callCursor == null) {
            Logger2.logDebug(TAG, "CallLogList size = " + returnList.size());
            return returnList;
        }

        Logger2.logDebug(TAG, "Cursor count " + callCursor.getCount());

        int dateIndex = callCursor.getColumnIndex(strFields[0]);
        int nameIndex = callCursor.getColumnIndex(strFields[1]);
        int typeIndex = callCursor.getColumnIndex(strFields[2]);
        int durationIndex = callCursor.getColumnIndex(strFields[3]);

        if (callCursor.moveToFirst()) {
            do {

                // Any call type other than the four listed keeps state 0. Such a call is listed
                // but is never completed or selectable.
                int callType = 0;

                switch (callCursor.getInt(typeIndex)) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        callType = 2;
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        callType = 1;
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        callType = 3;
                        break;
                    case CallLog.Calls.REJECTED_TYPE:
                        callType = 3;
                        break;
                }
                String name = callCursor.getString(nameIndex);
                if(name == null){
                    name = "";
                }

                // The holder takes the card's number, not a number read from the row, since the
                // query already filtered on it.
                CallLogHolder holder = new CallLogHolder(name,
                        callType, number,
                        callCursor.getLong(dateIndex), callCursor.getString(durationIndex));
                // Only states 1 and 2 count as completed. Missed and rejected calls (state 3) are
                // never treated as a call back.
                if(callType == 2 || callType == 1){
                    completedCalls.add(holder);
                }
                returnList.add(holder);
            } while (callCursor.moveToNext());
        }

        callCursor.close();

        Logger2.logDebug(TAG, "CallLogList size = " + returnList.size());

        return returnList;
    }



    /**
     * Chooses one call from a newest-first list, applying show limits kept in tbl_call_log. It
     * then updates that table: it inserts a row for a new number, or bumps the shown count once
     * per 30-minute session for a known one.
     */
    private ArrayList<CallLogHolder> getCallLogToShow(ArrayList<CallLogHolder> callLogList){

        CallLogDbHelper logDbHelper = CallLogDbHelper.getInstance(context);
        ArrayList<CallLogHolder> createList = new ArrayList<>();

        // Walks from newest to oldest. The first qualifying incoming call is held, and any
        // qualifying missed call replaces it and stops the loop, so missed calls win even when an
        // incoming call is newer.
        for(int i = 0; callLogList.size() > i; i++) {
            //INCOMING, only take last incoming call
            if(callLogList.get(i).getCallState() == 1
                    && callLogList.get(i).getNumber() != null
                    && !callLogList.get(i).getNumber().isEmpty()
                    && createList.size() == 0){
                Logger2.logDebug(TAG, "incoming call");
                // A call qualifies when the number is unknown to the table or has been shown fewer
                // than 3 times, and it has not been called back since.
                if((!logDbHelper.hasNumber(callLogList.get(i).getNumber())
                        || logDbHelper.getShownCount(callLogList.get(i).getNumber()) < 3)
                        && !hasNumberBeenCalledBack(callLogList.get(i).getNumber(), callLogList.get(i).getLongDate())){
                    createList.add(callLogList.get(i));
                } else {
                    Logger2.logDebug(TAG, "Incoming call shown 3 times");
                    // A call over the limit can still qualify once the helper reports a day has
                    // elapsed. That also resets the row's time stamp, so the next exception waits
                    // another day.
                    if(logDbHelper.isDayElapsed(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis())){
                        Logger2.logDebug(TAG, "Incoming call new time stamp");
                        logDbHelper.updateTimeStamp(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis());
                        createList.add(callLogList.get(i));
                    }
                }
            }
            //MISSED, only take last missed call
            if(callLogList.get(i).getCallState() == 3
                    && callLogList.get(i).getNumber() != null
                    && !callLogList.get(i).getNumber().isEmpty()){
                Logger2.logDebug(TAG, "Missed call");
               // Same rule as for incoming calls, but on success the list is cleared and the loop
               // ends, so the result holds exactly this missed call.
               if((!logDbHelper.hasNumber(callLogList.get(i).getNumber())
                       || logDbHelper.getShownCount(callLogList.get(i).getNumber()) < 3)
                       && !hasNumberBeenCalledBack(callLogList.get(i).getNumber(), callLogList.get(i).getLongDate())){
                    createList.clear();
                    createList.add(callLogList.get(i));
                   break;
                } else {
                   Logger2.logDebug(TAG, "Missed call shown 3 times or been called back");
                   if(logDbHelper.isDayElapsed(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis())){
                       Logger2.logDebug(TAG, "Missed call new time stamp");
                       logDbHelper.updateTimeStamp(callLogList.get(i).getNumber(), Calendar.getInstance().getTimeInMillis());
                       createList.clear();
                       createList.add(callLogList.get(i));
                       break;
                   }
               }
            }

        }
        if(!createList.isEmpty()) {
            String testNumber = createList.get(0).getNumber();
            // A known number gets its stored name reconciled and a possible count increase. An
            // unknown number gets a new row.
            if (logDbHelper.hasNumber(testNumber)) {
                String queryOldName = "SELECT call_log_name FROM tbl_call_log WHERE phonenumber = ?";

                String oldName = "";

                SQLiteDatabase getDB = logDbHelper.getReadableDatabase();
                Cursor c = getDB.rawQuery(queryOldName, new String[] {testNumber});
                int nameIndex = c.getColumnIndex("call_log_name");
                if (c.moveToFirst()) {
                    oldName = c.getString(nameIndex);
                }
                c.close();

                // A stored name that is empty or equals the unknown-caller text with punctuation
                // stripped may be replaced by the card's name, written both to the table and to
                // the holder.
                if (oldName.isEmpty() || oldName.equals(StringsRegistry.getStringsForLocale(context).unknownCaller.replaceAll("\\p{P}", ""))) {
                    if (isNumbersEqual(createList.get(0).getNumber()) && !TextUtils.isEmpty(name)
                            && !name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)
                        && !name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)) {
                        SQLiteDatabase nameDb = logDbHelper.getWritableDatabase();
                        ContentValues nameValues = new ContentValues();
                        Logger2.logDebug("CallLogDbHelper", "Name = " + name);
                        nameValues.put("call_log_name", name);
                        nameDb.update("tbl_call_log", nameValues, "phonenumber = ?", new String[] {testNumber});
                        createList.get(0).setName(name);
                    }
                }

                // Falls back to the stored name when the call log had no cached name.
                if (createList.get(0).getName().isEmpty() && !oldName.isEmpty()) {
                    createList.get(0).setName(oldName);
                }


                Logger2.logDebug(TAG, "Number exists");

                // Being shown again within 30 minutes of shown_on_aftercall counts as the same
                // session and does not raise shown_count.
                long checkTime = Calendar.getInstance().getTimeInMillis();
                boolean sameSession = false;

                SQLiteDatabase db = logDbHelper.getReadableDatabase();

                String queryGetLastDateSQL = "SELECT shown_on_aftercall FROM tbl_call_log WHERE phonenumber = ?";

                Cursor getTimeCursor = db.rawQuery(queryGetLastDateSQL, new String[] {testNumber});
                if (getTimeCursor != null) {
                    int lastShownColIndex = getTimeCursor.getColumnIndex("shown_on_aftercall");
                    if (getTimeCursor.moveToFirst()) {
                        long currentDate = getTimeCursor.getLong(lastShownColIndex);
                        long checkDiff = checkTime - currentDate;
                        Logger2.logDebug("CallLogDbHelper", "checkTime newdate  = " + checkTime);
                        Logger2.logDebug("CallLogDbHelper", "checkTime currentDate  = " + currentDate);
                        Logger2.logDebug("CallLogDbHelper", "checkTime diff  = " + checkDiff);
                        // Integer division truncates. For example, 30 min 59 s gives 30, which is
                        // still in range, while 31 min gives 31 and starts a new session.
                        long checkDiffMin = (checkDiff / (60 * 1000));
                        Logger2.logDebug("CallLogDbHelper", "checkTime min  = " + checkDiffMin);
                        boolean inRange = (checkDiffMin <= 30);
                        Logger2.logDebug("CallLogDbHelper", "inRange = " + inRange);
                        if (inRange) {
                            sameSession = true;
                        }

                    }

                    getTimeCursor.close();
                }

                // A new session raises shown_count by one (2 becomes 3, which then hits the limit
                // of 3) and resets shown_on_aftercall to now, so the next 30-minute window starts
                // here.
                if (!sameSession) {

                    int time = logDbHelper.getShownCount(testNumber);

                    Logger2.logDebug(TAG, "timeShown = " + time);
                    time++;
                    SQLiteDatabase countDb = logDbHelper.getWritableDatabase();
                    ContentValues countValues = new ContentValues();
                    Logger2.logDebug("CallLogDbHelper", "Time shown = " + time);
                    countValues.put("shown_count", time);
                    countDb.update("tbl_call_log", countValues, "phonenumber = ?", new String[] {testNumber});

                    /*
                    For check if view was create within less than 30 min
                     */
                    long newDate = Calendar.getInstance().getTimeInMillis();

                    ContentValues cv = new ContentValues();
                    cv.put("shown_on_aftercall", newDate);
                    SQLiteDatabase databaseExist = logDbHelper.getWritableDatabase();
                    databaseExist.update("tbl_call_log", cv, "phonenumber = ?", new String[] {testNumber}
                    );

                }
            } else {
                Logger2.logDebug(TAG, "Number doesn't exists");

                // A holder without a cached name gets the card's name, or the unknown-caller text
                // with punctuation stripped, so the row never stores an empty name from this path.
                if (createList.get(0).getName().isEmpty()) {
                    if (isNumbersEqual(createList.get(0).getNumber())) {
                        if (TextUtils.isEmpty(name)
                                || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)
                                || name.equalsIgnoreCase(StringsRegistry.getStringsForLocale(context).unknownCaller)) {
                            name = StringsRegistry.getStringsForLocale(context).unknownCaller.replaceAll("\\p{P}", "");
                        }
                        createList.get(0).setName(name);
                    } else {
                        createList.get(0).setName(StringsRegistry.getStringsForLocale(context).unknownCaller.replaceAll("\\p{P}", ""));
                    }
                }

                // A new row starts at shown_count 1, with time_stamp and shown_on_aftercall both
                // set to the moment of insertion.
                long startTime = Calendar.getInstance().getTimeInMillis();
                long aftercallTime = Calendar.getInstance().getTimeInMillis();
                String nameText = createList.get(0).getName();
                SQLiteDatabase insertDb = logDbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("phonenumber", testNumber);
                values.put("shown_count", 1);
                values.put("time_stamp", startTime);
                values.put("shown_on_aftercall", aftercallTime);
                values.put("call_log_name", nameText);
                insertDb.insert("tbl_call_log", null, values);
            }
            Logger2.logDebug(TAG, "number in list = " + createList.get(0).getNumber());
        } else {
            // No qualifying call means no card.
            createLog = false;
        }
        return createList;
    }

    /**
     * True when completedCalls holds a call with the same number strictly later than time. Because
     * the comparison is strict, an incoming call never counts as its own call back.
     */
    private boolean hasNumberBeenCalledBack(final String number, final long time){
        boolean result = false;
        for(int i = 0; completedCalls.size() > i; i++){
            if(completedCalls.get(i).getNumber().equals(number) && time < completedCalls.get(i).getLongDate()){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Receives the card's number when the inflated layout is tapped. It is only wired up when a
     * listener was supplied.
     */
    public interface AcContentViewListener {
        void onNumberClicked(String number);
    }

    /**
     * Returns false when splitPhoneNumber throws; the exception message is logged instead of
     * propagating.
     */
    private boolean isNumbersEqual(String testNumber){
        boolean result = false;
        try {
            result = (DeviceUtils.splitPhoneNumber(context, testNumber)[0].equals(DeviceUtils.splitPhoneNumber(context, testNumber)[0]));

        } catch (Exception e){
            Logger2.logError(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * False once a hidden number, an empty call log or an empty selection has been met, otherwise
     * true.
     */
    public boolean getCreateLog(){
        return createLog;
    }
}
