/*
 * Builds an after-call card that shows one news article, either fetched from a feed URL or taken
 * from a local cache. Nothing is built until init is called: it inflates the layout, then chooses
 * a path from the client config's news timestamp. With no timestamp it fetches the feed. With a
 * timestamp at most 180 minutes old it shows the cached article at the config's news pointer and
 * advances the pointer. With an older timestamp it empties the cache and fetches again.
 * NewsLoadTask fetches on a background thread, fills the views with the first article on the UI
 * thread and, unless another app is on top, saves the list and resets timestamp and pointer.
 */
package com.calldorado.android.ui.CardViews;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.search_dialog.FloatingBadge;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.Calendar;
import java.util.List;

/**
 * The CardNews class displays the news feed in after-call view
 */

public class CardNews extends LinearLayout {

    private static final String TAG = CardNews.class.getSimpleName();
    /**
     * Byte table read by decodeString; the static initializer fills it once, before any decode can
     * run.
     */
    private static byte[] encodedStrings;
    private static int encodedStringsLength;
    /**
     * Set from the cache in init or by doInBackground on a worker thread, then read in
     * onPostExecute on the UI thread.
     */
    private List<NewsItem> mFeedModelList;
    private FrameLayout imageContainer;
    private View container;
    /**
     * Stays null until an article is shown; while null, a click only reports the stats event.
     */
    private String link;
    private String body;
    private String title;
    private String feedURL;
    private String source;
    private Context context;
    /**
     * Chooses which click event name is reported.
     */
    private boolean manualSearch;
    private TextView txtTitle;
    private TextView txtBody;
    private TextView txtDate;
    private TextView txtSource;
    /**
     * Assigned in init before any NewsLoadTask starts, because onPostExecute writes the timestamp
     * and pointer through it.
     */
    ClientConfig cfg;

    static {
        initEncodedStrings();
    }

    /**
     * Only stores the arguments; init must be called before the card has any views.
     */
    public CardNews(Context context, String feedURL, String source, boolean manualSearch) {
        super(context);
        this.context = context;
        this.feedURL = feedURL;
        this.source = source;
        this.manualSearch = manualSearch;
    }

    /**
     * Initiates the card
     */
    public void init() {
        Logger2.logDebug(TAG, "Init news");
        // Inflated with no parent, so it is attached explicitly by addView below.
        container = inflate(context, R.layout.news_layout, null);

        imageContainer = container.findViewById(R.id.image_container);

        txtTitle = container.findViewById(R.id.header_view);

        txtBody = container.findViewById(R.id.body);

        txtDate = container.findViewById(R.id.dateTv);

        txtSource = container.findViewById(R.id.source);

        txtSource.setText(source);

        // Keeps the article body to three lines, cut off with a trailing ellipsis.
        txtBody.setMaxLines(3);
        txtBody.setEllipsize(TextUtils.TruncateAt.END);

        setCallLogImage();
        setCardClickListener();
        addView(container);

        cfg = CalldoradoApplication.getInstance(context).getClientConfig();

        Logger2.logDebug(TAG, "getTimeStamp = " + cfg.getNewsTimestamp());
        // A zero timestamp means no fetch has been recorded yet.
        if (cfg.getNewsTimestamp() == 0) {
            Logger2.logDebug(TAG, "what what in the butt");
            new NewsLoadTask().execute();
        } else if (checkTimeDifference(cfg.getNewsTimestamp(), Calendar.getInstance().getTimeInMillis())) {
            // Cache is recent enough (see checkTimeDifference), so the stored list is used without
            // a network fetch.
            mFeedModelList = NewsCardDbHelper.getInstance(context).getNewsList();

            int newsPointer = cfg.getNewsPointer();
            // The pointer wraps at 20: a pointer of 20 shows article 0 and the pointer stored
            // afterwards is 1, so the next card shows article 1.
            if (newsPointer == 20) {
                newsPointer = 0;
                cfg.setNewsPointer(1);
            }
            // If the cache is shorter than the pointer, for example 5 rows with pointer 7, nothing
            // is shown, the card is not added and the pointer stays put.
            if (newsPointer < mFeedModelList.size()) {
                NewsItem newsItem = mFeedModelList.get(newsPointer);

                txtTitle.setText(newsItem.title);
                txtBody.setText(newsItem.description);
                txtDate.setText(newsItem.date);
                link = newsItem.link;

                ((CallerIdActivity) context).addNewsCardFromDB(this);
                // Advances the stored pointer so the next card shows the following cached article.
                newsPointer++;
                cfg.setNewsPointer(newsPointer);
            }

        } else {
            // Stale cache: the current time is stored before fetching, and tbl_news is emptied so
            // that saveNews writes a fresh list instead of adding to the old rows.
            Logger2.logDebug(TAG, "Refresh news");
            NewsCardDbHelper dbHelper = NewsCardDbHelper.getInstance(context);
            cfg.setNewsTimestamp(Calendar.getInstance().getTimeInMillis());
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("delete from " + "tbl_news");
            sqLiteDatabase.close();
            new NewsLoadTask().execute();
        }
    }

    /**
     * A click reports a stats event, opens the link in a browser through ACTION_VIEW, then shows
     * the floating badge over the enclosing Activity when one is found.
     */
    private void setCardClickListener() {
        container.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {

                if (manualSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "search_click_news");
                } else {
                    StatsReceiver
                            .broadCastAfterCallClickEvent(context, "aftercall_click_news");
                }

                if (link != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(browserIntent);
                    // The card's context may wrap an Activity, so getActivity unwraps it first.
                    Activity foundActivity = getActivity(context);
                    if (foundActivity != null) {
                        FloatingBadge.show(foundActivity);

                    }
                }
            }
        });
    }


    /**
     * Follows getBaseContext down the wrapper chain and returns the first Activity found; returns
     * null at the first context that is not a ContextWrapper, or at a null context.
     */
    private Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (!(context instanceof ContextWrapper)) {
                return null;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    private void setCallLogImage() {
        // Sizes the icon as a 50dp square in pixels, rounded up; for example a density of 2.0
        // gives 100 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (this.context != null ? (int) Math.ceil(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                this.context.getResources().getDisplayMetrics())) : 0),
                (this.context != null ? (int) Math.ceil(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                this.context.getResources().getDisplayMetrics())) : 0));

        ImageView newsImage = new ImageView(context);
        newsImage.setImageResource(R.drawable.news);
        newsImage.setLayoutParams(params);
        imageContainer.addView(newsImage);
    }

    private final class NewsLoadTask extends AsyncTask<Void, Void, Boolean> {
        private NewsLoadTask() {
        }

        protected final Boolean doInBackground(Void[] voids) {
            // With a null or empty URL nothing is fetched; mFeedModelList keeps its earlier value,
            // which is null on both paths in init that start this task, so onPostExecute returns
            // early.
            if (TextUtils.isEmpty(feedURL)) {
                return Boolean.FALSE;
            } else {
                if (!feedURL.startsWith("http://") && !feedURL.startsWith("https://")) {
                    feedURL = "http://" + feedURL;
                }
                Logger2.logDebug(TAG, "doInBackground");
                RssFeedParser feedParser = new RssFeedParser();
                mFeedModelList = feedParser.fetchFeeds(feedURL);
            }
            return Boolean.TRUE;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            try {
                NewsCardDbHelper dbHelper = NewsCardDbHelper.getInstance(context);

                // A null list leaves the card empty and not added.
                if (mFeedModelList == null) {
                    return;
                }

                int newsNumber = mFeedModelList.size();
                // Only the first fetched article is shown.
                if (newsNumber > 0) {
                    Logger2.logDebug(TAG, "news number " + String.valueOf(newsNumber));

                    txtBody.setText(mFeedModelList.get(0).description);
                    txtTitle.setText(mFeedModelList.get(0).title);
                    txtDate.setText(mFeedModelList.get(0).date);
                    link = mFeedModelList.get(0).link;
                    body = mFeedModelList.get(0).description;
                    title = mFeedModelList.get(0).title;
                    ((CallerIdActivity) context).addNewsCardFromDB(CardNews.this);

                    // Saves the list and records the fetch time only when
                    // isApplicationSentToBackground returns false. The pointer is set to 1 because
                    // article 0 is already on screen.
                    if (!isApplicationSentToBackground(context)) {
                        Logger2.logDebug(TAG, "Adding news card");
                        Logger2.logDebug(TAG, "time stamp = " + Calendar.getInstance().getTimeInMillis());
                        cfg.setNewsTimestamp(Calendar.getInstance().getTimeInMillis());
                        cfg.setNewsPointer(1);
                        dbHelper.saveNews(mFeedModelList);
                    }
                }
            } catch (Exception e) {
                Logger2.logDebug(TAG, "Failed to show or save news: " + e);
                return;
            }


        }
    }

    /**
     * Checks if the application is currently in the foreground
     *
     * @param context Application context
     * @return true if in background
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        // Returns true only when the top activity's package differs from a value that reflection
        // obtains from context. It returns false when there is no running task or a
        // SecurityException is thrown.
        try {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for at most one task, the most recent.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks.isEmpty()) {
                    return false;
                }
                String topPackageName = tasks.get(0).topActivity.getPackageName();
                Object ownPackageName;
                try {
                    // The class name and method name come from decodeString; the seeds are taken
                    // from table entries, so any change to encodedStrings changes both names.
                    byte classSeed = (byte) (encodedStrings[38] - 1);
                    Class contextClass = Class.forName(decodeString(classSeed, (byte) -classSeed, (byte) encodedStrings[38]));
                    byte methodOffset = (byte) encodedStrings[1];
                    byte methodSeed = (byte) encodedStrings[38];
                    ownPackageName = contextClass.getMethod(decodeString(methodOffset, methodSeed, (byte) (methodSeed + 1)), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // equals on the string and the reflected Object; any value other than an equal
                // string counts as background.
                if (topPackageName.equals(ownPackageName)) {
                    return false;
                }
                return true;
            } catch (SecurityException e) {
                Logger2.logDebug(TAG, "SecurityException due to missing GET_TASK permission");
                return false;
            }
        } catch (Throwable undeclared) {
            // Other throwables are rethrown unchecked, so this method does not need to declare
            // Throwable.
            throw rethrowUnchecked(undeclared);
        }
    }

    private boolean checkTimeDifference(long timeStamp, long checkDate) {
        Calendar.getInstance().getTimeInMillis();
        // Whole minutes elapsed, truncated; at most 180 counts as in range. For example, 180
        // minutes 59 seconds gives 180, which is true, and 181 minutes gives false. A stored time
        // in the future gives a negative value and is also true.
        long m1 = (checkDate - timeStamp) / (60 * 1000);

        Logger2.logDebug(TAG, "checkTime min  = " + String.valueOf(m1));
        boolean inRange = m1 <= 180;
        Logger2.logDebug(TAG, "inRange = " + String.valueOf(inRange));
        return inRange;

    }

    /**
     * Decodes a string from the encoded string table
     */
    private static String decodeString(short offset, byte valueSeed, byte lengthSeed) {
        // Builds a byte array whose length is 23 - 9 * lengthSeed (14 for lengthSeed 1). The first
        // byte is 103 - 6 * valueSeed, and each later byte is the previous byte minus
        // data[position] minus 8, with position starting at offset + 5.
        int position = offset;
        int lastIndex = 23 - 9 * lengthSeed;
        byte[] data = encodedStrings;
        int value = 103 - 6 * valueSeed;
        position += 4;
        int written = 0;
        byte[] decoded = new byte[lastIndex];
        lastIndex--;
        int previous = 0;
        int delta = 0;
        int emit;
        if (data == null) {
            previous = value;
            delta = position;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                decoded[written] = (byte) value;
                position++;
                if (written == lastIndex) {
                    // The String(byte[], int) constructor with a high byte of 0 maps each byte to
                    // one char.
                    return new String(decoded, 0);
                }
                previous = value;
                written++;
                delta = data[position];
                emit = 0;
                continue;
            }
            value = previous + -delta - 8;
            emit = 1;
        }
    }

    /**
     * Runs once, from the static initializer.
     */
    private static void initEncodedStrings() {
        encodedStrings = new byte[]{117, 21, -102, 7, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        encodedStringsLength = 39;
    }

    /**
     * The cast to the erased type parameter is unchecked, so any Throwable escapes without being
     * declared. The method never returns, and its RuntimeException return type lets callers write
     * "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
