package com.calldorado.android.ui.CardViews;

/**
 * DTO for news article objects
 */
public final class NewsItem {
    /**
     * Fields are public and mutable; any of them may be null.
     */
    public String link;
    public String description;
    public String publisher;
    public String title;
    public String date;


}
