package com.conviva.apptracker.revenue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Conviva Revenue Item representation.
 */
@Instrumented
public class ConvivaRevenueEventItem {

    @Nullable
    private final String productId;

    @Nullable
    private final String name;

    @Nullable
    private final String sku;

    @Nullable
    private final List<String> category;

    @Nullable
    private final Double unitPrice;

    @Nullable
    private final Integer quantity;

    @Nullable
    private final Double discount;

    @Nullable
    private final String brand;

    @Nullable
    private final String variant;

    @Nullable
    private final JSONObject extraMetadata;

    /**
     * @return a {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * List of product id's or categories.
     * The goal is to handle backwards compatibility while allowing the customer to update their implementation according to the spec or not.
     * Null value does not only indicate an item without a Category, it also means that the original client implementation was not aligned with the spec.
     * @param category an {@link Object} to be parsed as a {@link Nullable} {@link List}&lt;{@link String}&gt;
     * @return a {@link Nullable} {@link List}&lt;{@link String}&gt; object parsed from the {@link Object} input parameter
     */
    @Nullable
    public static List<String> toCategoryList(@Nullable final Object category) {
        // Null input stays null, which keeps a missing category distinct from an empty one.
        if (category == null) {
            return null;
        }

        List<String> parsedCategory = null;
        List<?> inputList;
        String inputString;
        String trimmedInputString;

        // A single string becomes a one-element list once trimmed; a blank string yields null.
        if (category instanceof String) {
            inputString = (String)category;
            trimmedInputString = inputString.trim();
            if (!trimmedInputString.isEmpty()) {
                parsedCategory = Collections.singletonList(trimmedInputString);
            }
        } else if (category instanceof List) {
            inputList = (List<?>)category;

            List<String> computedList = new ArrayList<String>();

            // entries that are not strings are skipped
            for (Object o : inputList) {
                if (o instanceof String) {
                    inputString = (String)o;
                    trimmedInputString = inputString.trim();
                    if (!trimmedInputString.isEmpty()) {
                        computedList.add(trimmedInputString);
                    }
                }
            }

            // A list whose entries are all blank or not strings yields null, not an empty list, so
            // callers never receive an empty list.
            if (!computedList.isEmpty()) {
                parsedCategory = computedList;
            }
        }

        return parsedCategory;
    }

    /**
     * @return The name of your product brand or manufacturer
     */
    @Nullable
    public String getBrand() {
        return brand;
    }

    /**
     * List of product id's or categories
     * The goal is to handle backwards compatibility while allowing the customer to update their implementation according to the spec or not.
     * Null value does not only indicate an item without a category, it also means that the original client implementation was not aligned with the spec.
     * @return a {@link Nullable} {@link List}&lt;{@link String}&gt; or null
     */
    @Nullable
    public Object getCategory() {
        // Declared as Object, but it only ever holds a List<String> produced by toCategoryList, or
        // null.
        return category;
    }

    /**
     * @return Amount of money removed for applied discount codes applied to the item
     */
    @Nullable
    public Double getDiscount() {
        return discount;
    }

    /**
     * @return Customer specified data for the specific event. Pass any type of data you want to retrieve from your reports and dashboard.
     */
    @Nullable
    public JSONObject getExtraMetadata() {
        return extraMetadata;
    }

    /**
     * @return Item display name
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * @return Unique Item identifier
     */
    @Nullable
    public String getProductId() {
        return productId;
    }

    /**
     * @return Number of items
     */
    @Nullable
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @return Unique Stock Keeping Unit (SKU) code
     */
    @Nullable
    public String getSku() {
        return sku;
    }

    /**
     * @return Item unit price
     */
    @Nullable
    public Double getUnitPrice() {
        return unitPrice;
    }

    /**
     * @return The type (flavor, size) of the item
     */
    @Nullable
    public String getVariant() {
        return variant;
    }

    private ConvivaRevenueEventItem(@NonNull final Builder builder) {
        this.productId = builder.productId;
        this.name = builder.name;
        this.sku = builder.sku;
        this.category = builder.category;
        this.unitPrice = builder.unitPrice;
        this.quantity = builder.quantity;
        this.discount = builder.discount;
        this.brand = builder.brand;
        this.variant = builder.variant;
        this.extraMetadata = builder.extraMetadata;
    }

    /**
     * A builder class for constructing {@link ConvivaRevenueEventItem}.
     */
    @Instrumented
    public static final class Builder {

        @Nullable
        private String productId;

        @Nullable
        private String name;

        @Nullable
        private String sku;

        @Nullable
        private List<String> category;

        @Nullable
        private Double unitPrice;

        @Nullable
        private Integer quantity;

        @Nullable
        private Double discount;

        @Nullable
        private String brand;

        @Nullable
        private String variant;

        @Nullable
        private JSONObject extraMetadata;

        /**
         * @param brand The name of your product brand or manufacturer
         * @return a {@link Builder}
         */
        @NonNull
        public Builder brand(@Nullable final String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * @return a valid {@link ConvivaRevenueEventItem} instance
         */
        @NonNull
        public ConvivaRevenueEventItem build() {
            return new ConvivaRevenueEventItem(this);
        }

        /**
         * List of product id's or categories
         * The goal is to handle backwards compatibility while allowing the customer to update their implementation according to the spec or not.
         * Null value does not only indicate an item without a category, it also means that the original client implementation was not aligned with the spec.
         * @param category the category values to be parsed as a {@link Nullable} {@link List}&lt;{@link String}&gt;
         * @return a {@link Builder}
         */
        @NonNull
        public Builder category(@Nullable String... category) {
            // Calling with no arguments gives an empty list and therefore a null category. An
            // explicit null array makes Arrays.asList throw, so only individual null entries are
            // tolerated, and those are skipped.
            this.category = ConvivaRevenueEventItem.toCategoryList(Arrays.asList(category));
            return this;
        }

        /**
         * List of product id's or categories
         * The goal is to handle backwards compatibility while allowing the customer to update their implementation according to the spec or not.
         * Null value does not only indicate an item without a category, it also means that the original client implementation was not aligned with the spec.
         * @param category a list to be parsed as a {@link Nullable} {@link List}&lt;{@link String}&gt;
         * @return a {@link Builder}
         */
        @NonNull
        public Builder category(@Nullable List<String> category) {
            // Every category setter goes through toCategoryList, so the stored list is always
            // trimmed and non-empty, or else null.
            this.category = ConvivaRevenueEventItem.toCategoryList(category);
            return this;
        }

        /**
         * @param discount Amount of money removed for applied discount codes applied to the item
         * @return a {@link Builder}
         */
        @NonNull
        public Builder discount(@Nullable Double discount) {
            this.discount = discount;
            return this;
        }

        /**
         * @param extraMetadata Customer specified data for the specific event. Pass any type of data you want to retrieve from your reports and dashboard.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder extraMetadata(@Nullable JSONObject extraMetadata) {
            this.extraMetadata = extraMetadata;
            return this;
        }

        /**
         * @param name Item display name
         * @return a {@link Builder}
         */
        @NonNull
        public Builder name(@Nullable String name) {
            this.name = name;
            return this;
        }

        /**
         * @param productId Unique Item identifier
         * @return a {@link Builder}
         */
        @NonNull
        public Builder productId(@Nullable String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * @param quantity Number of items
         * @return a {@link Builder}
         */
        @NonNull
        public Builder quantity(@Nullable Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        /**
         * @param sku Unique Stock Keeping Unit (SKU) code
         * @return a {@link Builder}
         */
        @NonNull
        public Builder sku(@Nullable String sku) {
            this.sku = sku;
            return this;
        }

        /**
         * @param unitPrice Item unit price
         * @return a {@link Builder}
         */
        @NonNull
        public Builder unitPrice(@Nullable Double unitPrice) {
            this.unitPrice = unitPrice;
            return this;
        }

        /**
         * @param variant The type (flavor, size) of the item
         * @return a {@link Builder}
         */
        @NonNull
        public Builder variant(@Nullable String variant) {
            this.variant = variant;
            return this;
        }

        // Private Constructor in order to enforce using the public static "builder()" method
        private Builder() {
        }
    }
}
