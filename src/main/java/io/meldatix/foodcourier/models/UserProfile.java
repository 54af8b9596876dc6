/*
 * Holds a courier's profile data as parsed from the server, exposed through getters only. getCar
 * is the one getter that derives its value instead of returning a field.
 */
package io.meldatix.foodcourier.models;

public class UserProfile {

    private String photo;

    private String fullName;

    private String phone;

    private String car;

    private String model;

    private String year;

    private int board;

    private float rating;

    public UserProfile(String photo, String fullName, String phone, String car, String model, String year, int board, float rating) {
        this.photo = photo;
        this.fullName = fullName;
        this.phone = phone;
        this.car = car;
        this.model = model;
        this.year = year;
        this.board = board;
        this.rating = rating;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCar() {
        // Joins car, model and year: for example, "X", "Y" and "Z" give "X Y (Z)". A null part
        // appears as the text "null".
        return car + " " + model + " (" + year + ")";
    }

    public int getBoard() {
        return board;
    }

    public float getRating() {
        return rating;
    }
}
