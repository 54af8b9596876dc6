/*
 * Holds one navigation entry: a display title, an int icon, its NavigationType and an optional
 * badge string. Only the badge can change after construction, through setBadge.
 */
package io.meldatix.foodcourier.models;

public class NavigationItem {

    private String title;
    private int icon;
    /**
     * Stays null when the three-argument constructor is used, until setBadge assigns it.
     */
    private String badge;
    private NavigationType type;

    public NavigationItem(String title, int icon, NavigationType type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }



    public NavigationItem(String title, int icon, NavigationType type, String badge) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public NavigationType getType() {
        return type;
    }
}
