/*
 * Keeps news articles in table tbl_news of SQLite database cdonewsdb through one shared helper.
 * saveNews appends a list inside one transaction and getNewsList reads every row back as NewsItem
 * objects. Rows are never replaced here, so CardNews empties the table before it saves a newly
 * fetched list.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Saves a list of news articles to a database.
 */
public final class NewsCardDbHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; the Context from that call is the one the helper
     * keeps.
     */
    private static NewsCardDbHelper instance;

    private NewsCardDbHelper(Context context) {
        super(context, "cdonewsdb", null, 1);
    }

    /**
     * Lazyload instance
     */
    public static synchronized NewsCardDbHelper getInstance(Context context) {

        // The method is synchronized, so concurrent first calls create only one helper; later
        // contexts are ignored.
        if (instance == null) {
            instance = new NewsCardDbHelper(context);
        }

        return instance;
    }

    /**
     * Runs only when the database file does not exist yet. The table has no key, so the same
     * article can be stored twice. Under SQLite type affinity, non-numeric text in the INTEGER
     * column stays text.
     */
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder result = new StringBuilder();
        result.append("CREATE TABLE ");
        result.append("tbl_news");
        result.append(" (");

        result.append("news_title TEXT");
        result.append(", ");
        result.append("news_description" + " INTEGER");
        result.append(", ");
        result.append("news_publisher" + " TEXT");
        result.append(", ");
        result.append("news_date" + " TEXT");
        result.append(", ");
        result.append("news_link" + " TEXT");

        result.append(")");
        db.execSQL(result.toString());

    }

    /**
     * Empty because the schema has a single version, 1.
     */
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int n, int n3) {
    }

    /**
     * Save a list of NewsItem objects
     *
     * @param mFeedModelList list of NewsItem objects
     * @return true on success
     */
    public final boolean saveNews(List<NewsItem> mFeedModelList) {
        // Returns true once the transaction is marked successful. SQLiteDatabase.insert reports a
        // failed row by returning -1 rather than throwing, so true does not by itself mean every
        // row was written.
        Boolean transactionSuccess = Boolean.FALSE;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values;
            // An empty list commits an empty transaction and returns true; a null list throws
            // NullPointerException, which is not caught here.
            Iterator iterator = mFeedModelList.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = (NewsItem) iterator.next();
                values = new ContentValues();
                values.put("news_title", newsItem.title);
                values.put("news_description", newsItem.description);
                values.put("news_date", newsItem.date);
                values.put("news_link", newsItem.link);
                values.put("news_publisher", newsItem.publisher);
                sqLiteDatabase.insert("tbl_news", null, values);
            }

            sqLiteDatabase.setTransactionSuccessful();
            transactionSuccess = Boolean.TRUE;
        } catch (SQLException ex) {
            transactionSuccess = Boolean.FALSE;
            Logger2.logDebug("NewsCardDBHelper", "sql ex " + String.valueOf(ex));
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise every insert is
            // rolled back.
            sqLiteDatabase.endTransaction();
        }

        // Closes the shared database; the next getWritableDatabase or getReadableDatabase call
        // reopens it.
        sqLiteDatabase.close();
        return transactionSuccess;
    }

    /**
     * Gets all saved news articles from the database
     *
     * @return a list of all news articles
     */
    public final List<NewsItem> getNewsList() {
        // Rows are returned in cursor order. An empty table gives an empty list, never null.
        List<NewsItem> feedModels = new ArrayList<>();
        NewsItem newsItem;
        String sql = "SELECT * FROM tbl_news";

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.rawQuery(sql, null);

        // Column indexes are looked up once and reused for every row.
        int tableNewsTitle = cursor.getColumnIndex("news_title");
        int tableNewsDate = cursor.getColumnIndex("news_date");
        int tableNewsDescription = cursor.getColumnIndex("news_description");
        int tableNewsLink = cursor.getColumnIndex("news_link");
        int tableNewsPublisher = cursor.getColumnIndex("news_publisher");
        // moveToFirst is false for an empty result, which skips the loop.
        if (cursor.moveToFirst()) {
            do {
                String newsTitle = cursor.getString(tableNewsTitle);
                Logger2.logDebug("NewsCardDBHelper", "title " + String.valueOf(newsTitle));

                String newsDate = cursor.getString(tableNewsDate);
                String newsDescription = cursor.getString(tableNewsDescription);
                String newsLink = cursor.getString(tableNewsLink);
                String publisher = cursor.getString(tableNewsPublisher);

                newsItem = new NewsItem();
                newsItem.description = newsDescription;
                newsItem.link = newsLink;
                newsItem.date = newsDate;
                newsItem.publisher = publisher;
                newsItem.title = newsTitle;

                feedModels.add(newsItem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return feedModels;
    }
}
