/*
 * Holds one logged event: screen and action, three flags, date text, datasource id and phone, plus
 * a rating and review that only the second constructor sets. There are no setters, so the values
 * are fixed once built. EventDao persists the object and DaoManager turns it into JSON.
 */
package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel {

    /**
     * Both enums are stored by name() and read back with valueOf, so renaming or removing a
     * constant makes matching rows fail to load.
     */
    public enum Screen {REDIAL, MISSED, COMPLETED, AUTOSUGGEST, SEARCH, UNKNOWN};
    public enum Action {PHONECALL, IMPRESSION, CALL, SAVE, REVIEW, REENGAGE, SPAM};
    
    private Screen screen;
    private Action action;
    private String date, datasourceId, phone, review;
    private boolean business, incoming, phonebook;
    private int rating;
/**
 * The pattern puts colons between year, month and day as well as in the time; date itself is a
 * plain String, and the constructors do not check it against this format.
 */
public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
    /**
     * Leaves rating at 0 and review null; EventDao uses this constructor for every row whose
     * action is not REVIEW.
     */
    public EventModel(Screen screen, boolean bussiness, boolean incoming,boolean phonebook, Action action, String date, String datasource_id, String phone){
        this.screen = screen;
        this.business = bussiness;
        this.phonebook = phonebook;
        this.incoming =  incoming;
        this.action = action;
        this.datasourceId = datasource_id;
        this.date = date;
        this.phone = phone;
    }

    public EventModel(Screen screen, boolean bussiness, boolean incoming,boolean phonebook, Action action, String date, String datasource_id, String phone, int rating, String review){
        this.screen = screen;
        this.business = bussiness;
        this.phonebook = phonebook;
        this.incoming =  incoming;
        this.action = action;
        this.datasourceId = datasource_id;
        this.date = date;
        this.rating = rating;
        this.phone = phone;
        this.review = review;
    }

    public final String getPhone() {
		return phone;
	}

	public final String getDatasourceId() {
		return datasourceId;
	}

	public final int getRating() {
		return rating;
	}

	public final String getDate() {
        return date;
    }

    public final Screen getScreen() {
        return screen;
    }

    public final boolean isBusiness() {
        return business;
    }

    public final boolean isIncoming() {
        return incoming;
    }

	public final boolean isPhonebook() {
		return phonebook;
	}

	public final Action getAction() {
		return action;
	}

	public final String getReview() {
		return review;
	}

	@Override
    public String toString() {
        // Rating and review appear only for REVIEW and have no separators, e.g. rating=4review=ok.
        // The default locale's display language is added after the closing bracket.
        StringBuilder sb = new StringBuilder();
        sb.append("EventModel [")
        .append("screen=").append(screen).append(", action=").append(action)
                .append(", business=").append(business).append(", incoming=").append(incoming)
                .append(", phonebook=").append(phonebook).append(" ,date=").append(date)
                .append(" ,datasource_id=").append(datasourceId).append(" ,phone=").append(phone)
                .append((action == Action.REVIEW) ? "rating=" + rating + "review=" + review : "")

        .append("]");
        sb.append("Locale=").append(Locale.getDefault().getDisplayLanguage());

        return sb.toString();
    }
}
