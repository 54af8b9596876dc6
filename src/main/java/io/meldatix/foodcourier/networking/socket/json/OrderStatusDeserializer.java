/*
 * Turns an integer status code from JSON into an Order.Status for Gson, mapping 1, 2, 5 and 6 to
 * known statuses.
 */
package io.meldatix.foodcourier.networking.socket.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.meldatix.foodcourier.models.Order;

import java.lang.reflect.Type;

public class OrderStatusDeserializer implements JsonDeserializer<Order.Status> {
    @Override
    public Order.Status deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        switch (json.getAsInt()){
            case 1: return Order.Status.NEW;
            case 2: return Order.Status.STARTED;
            case 5: return Order.Status.FOOD_TAKEN;
            case 6: return Order.Status.IN_CAFE;
            // Any other code, such as 3 or 4, falls back to NEW instead of failing the parse.
            default: return Order.Status.NEW;
        }
    }
}
