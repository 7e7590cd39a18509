/*
 * Holds the values for one address-book row: title, description, rating, phone number, type and
 * image color. They are read through final getters, and toString prints all six on one line.
 */
package com.calldorado.android.ui.addressbook;

public final class ABListItem {
    private String title;
    private String description;
    private int rating;
    private String phoneNumber;
    private int type;
    private int imageColor;

    public final int getImageColor() {
        return imageColor;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final int getRating() {
        return rating;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final int getType() {
        return type;
    }

    /**
     * Strings appear in single quotes and ints appear bare. A null title prints as title='null',
     * and a rating of 4 prints as rating=4.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ABListItem{title=\'").append(title).append('\'');
        sb.append(", description=\'").append(description).append('\'');
        sb.append(", rating=").append(rating);
        sb.append(", phoneNumber=\'").append(phoneNumber).append('\'');
        sb.append(", type=").append(type);
        sb.append(", imageColor=").append(imageColor);
        sb.append('}');
        return sb.toString();
    }
}
