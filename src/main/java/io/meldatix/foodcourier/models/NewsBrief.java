/*
 * Carries a short news entry that Gson fills from the JSON keys pk, created, title and viewed. It
 * exposes the creation date as formatted text rather than as a Date.
 */
package io.meldatix.foodcourier.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsBrief {

    @SerializedName("pk")
    private int primaryKey;

    @SerializedName("created")
    private Date date;

    @SerializedName("title")
    private String title;

    @SerializedName("viewed")
    private boolean isViewed;

    /**
     * Gives Gson a no-argument constructor to use. isViewed stays false unless the JSON sets it.
     */
    public NewsBrief() {

    }

    public NewsBrief(int primaryKey, Date date, String title) {
        this.primaryKey = primaryKey;
        this.date = date;
        this.title = title;
    }

    public boolean getIsViewed() {
        return isViewed;
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Builds a new SimpleDateFormat on each call and uses the default time zone. The pattern gives
     * a four-digit year and two-digit month and day, joined by dots.
     */
    public String getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(date);
    }

    public String getTitle() {
        return title;
    }
}
