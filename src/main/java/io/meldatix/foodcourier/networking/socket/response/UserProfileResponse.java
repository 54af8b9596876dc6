/*
 * Socket reply holding the courier's profile fields, which getProfile packs into a new UserProfile
 * value each call, with the rating defaulting to 5.
 */
package io.meldatix.foodcourier.networking.socket.response;

import com.google.gson.annotations.SerializedName;

import io.meldatix.foodcourier.models.UserProfile;

public class UserProfileResponse extends BaseResponse {

    @SerializedName("picture")
    private String photo;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("mobile")
    private String phone;
    @SerializedName("car")
    private String car;
    @SerializedName("model")
    private String model;
    @SerializedName("car_year")
    private String year;
    @SerializedName("cab_number")
    private int board;
    @SerializedName("rating")
    private Float rating = 5f;

    public UserProfile getProfile() {
        // An explicit JSON null makes Gson set rating to null over its initial 5, so both getters
        // put 5 back.
        if (rating == null) rating = 5f;
        return new UserProfile(photo, fullName, phone, car, model, year, board, rating);
    }

    public float getRating() {
        return rating == null ? 5f : rating;
    }
}
