package com.conviva.apptracker.internal.revenue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.revenue.ConvivaRevenueEvent;
import com.conviva.apptracker.revenue.ConvivaRevenueEventItem;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the {@link JSONObject} payload for a {@link ConvivaRevenueEvent}.
 */
@Instrumented
public final class RevenuePayloadBuilder {

    private static final String TAG = "ConvivaRevenueEvent";

    private RevenuePayloadBuilder() {}

    /**
     * Builds the inner JSON payload for the revenue event.
     *
     * @param event a valid, non-null revenue event
     * @return JSONObject holding the event's fields
     * @throws Exception if JSON construction fails
     */
    @NonNull
    public static JSONObject build(@NonNull ConvivaRevenueEvent event) throws Exception {
        JSONObject json = new JSONObject();

        // Required fields
        json.put("totalOrderAmount", event.getTotalOrderAmount());
        json.put("transactionId", event.getTransactionId());
        json.put("currency", event.getCurrency());

        // Optional fields (null-checked inside putIfNotNull)
        putIfNotNull(json, "taxAmount", event.getTaxAmount());
        putIfNotNull(json, "shippingCost", event.getShippingCost());
        putIfNotNull(json, "discount", event.getDiscount());
        putIfNotNull(json, "cartSize", event.getCartSize());
        putIfNotNull(json, "paymentMethod", event.getPaymentMethod());
        putIfNotNull(json, "paymentProvider", event.getPaymentProvider());
        // Items list
        List<ConvivaRevenueEventItem> items = event.getItems();
        // The items key is left out for a null or empty list rather than written as an empty
        // array.
        if (items != null && !items.isEmpty()) {
            json.put("items", buildItemsArray(items));
        }
        // Extra metadata
        if (event.getExtraMetadata() != null && event.getExtraMetadata().length() > 0) {
            json.put("extraMetadata", event.getExtraMetadata());
        }

        return json;
    }

    // Private helpers

    private static JSONObject buildItemObject(ConvivaRevenueEventItem item) throws Exception {

        JSONObject obj = new JSONObject();

        putIfNotNull(obj, "productId", item.getProductId());

        // Item name
        putIfNotNull(obj, "name", item.getName());

        // SKU
        putIfNotNull(obj, "sku", item.getSku());

        // Category (single value or list)
        putCategory(obj, item.getCategory());

        // Unit price
        putIfNotNull(obj, "unitPrice", item.getUnitPrice());

        // Quantity
        putIfNotNull(obj, "quantity", item.getQuantity());

        // Item-level discount
        putIfNotNull(obj, "discount", item.getDiscount());

        // Brand
        putIfNotNull(obj, "brand", item.getBrand());

        // Variant
        putIfNotNull(obj, "variant", item.getVariant());

        // Extra metadata
        if (item.getExtraMetadata() != null && item.getExtraMetadata().length() > 0) {
            obj.put("extraMetadata", item.getExtraMetadata());
        }

        return obj;
    }

    /**
     * Null entries are skipped with a warning, so the array can be shorter than the list; a list
     * of only nulls yields an empty array that is still attached.
     */
    private static JSONArray buildItemsArray(List<ConvivaRevenueEventItem> items) throws Exception {
        JSONArray array = new JSONArray();
        for (ConvivaRevenueEventItem item : items) {
            if (item == null) {
                Logger.w(TAG, "trackRevenueEvent::buildItemsArray: null item in items list, skipping.");
                continue;
            }
            array.put(buildItemObject(item));
        }
        return array;
    }

    /**
     * A single category becomes a plain string, e.g. "shoes", while two or more become an array,
     * e.g. ["shoes","sale"]; when toCategoryList gives null or empty, the key is left out.
     */
    private static void putCategory(JSONObject obj, @Nullable Object category) throws Exception {
        List<String> categories = ConvivaRevenueEventItem.toCategoryList(category);
        if (categories == null || categories.isEmpty()) {
            return;
        }

        if (categories.size() == 1) {
            // Store as a plain string for a single category
            obj.put("category", categories.get(0));
        } else {
            // Store as a JSON Array for multiple categories
            obj.put("category", new JSONArray(categories));
        }
    }

    /**
     * Non-String values such as numbers are written whenever they are non-null; only Strings get
     * the blank check.
     */
    private static void putIfNotNull(JSONObject obj, String key, Object jsonValue) throws Exception {
        if (jsonValue != null && !(jsonValue instanceof String && ((String) jsonValue).trim().isEmpty())) {
            obj.put(key, jsonValue);
        }
    }
}
