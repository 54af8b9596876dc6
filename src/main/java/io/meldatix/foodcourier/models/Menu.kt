/*
 * Holds one menu line from JSON (title, quantity text, price and container count) and makes it
 * Parcelable so it can travel in an Intent or Bundle. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and the CREATOR companion rebuilds instances
 * through that constructor.
 */
package io.meldatix.foodcourier.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("title") val title: String?,
    @SerializedName("quantity") val quantity: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("container_quantity") val containerQuantity: Int = 0
) : Parcelable {
    /**
     * Must mirror writeToParcel field by field: swapping or adding one field on only one side
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(quantity)
        parcel.writeDouble(price)
        parcel.writeInt(containerQuantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a field named CREATOR by reflection, so the companion's name is required.
     */
    companion object CREATOR : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
            return Menu(parcel)
        }

        override fun newArray(size: Int): Array<Menu?> {
            return arrayOfNulls(size)
        }
    }
}
