package com.conviva.apptracker.revenue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.json.JSONObject;

/**
 * Conviva Revenue Event representation.
 */
@Instrumented
public class ConvivaRevenueEvent {

    /**
     * Primitive double, so the total is always present, unlike the optional amounts below.
     */
    private final double totalOrderAmount;
    private final String transactionId;
    private final String currency;

    @Nullable
    private final Double taxAmount;

    @Nullable
    private final Double shippingCost;

    @Nullable
    private final Double discount;

    @Nullable
    private final Integer cartSize;

    @Nullable
    private final String paymentMethod;

    @Nullable
    private final String paymentProvider;

    /**
     * The list reference is kept as passed, so later changes made by the caller to that list show
     * through this event.
     */
    @Nullable
    private final List<ConvivaRevenueEventItem> items;

    /**
     * Held by reference like items, so later edits to this JSONObject by the caller are visible
     * here.
     */
    @Nullable
    private final JSONObject extraMetadata;

    /**
     * @param totalOrderAmount Total amount of the order. Sometimes referred to as the revenue. Should represent the amount *after* including properties like tax, shipping, discount, etc.
     * @param transactionId Unique transaction identifier. Allows matching messages for this event in cases of network connection drops.
     * @param currency ISO 4217 currency code.
     * @return a {@link Builder}
     */
    public static Builder builder(final double totalOrderAmount, @NonNull final String transactionId, @NonNull final String currency) {
        // The three mandatory values are taken here, so an event cannot be built without them;
        // every other field defaults to null.
        return new Builder(totalOrderAmount, transactionId, currency);
    }

    /**
     * @return Number of items included in the order. ie: 5
     */
    @Nullable
    public Integer getCartSize() {
        return cartSize;
    }

    /**
     * @return ISO 4217 currency code.
     */
    @Nullable
    public String getCurrency() {
        return currency;
    }

    /**
     * @return Total amount of money removed for applied discount codes. Applied to entire order rather than on an item level.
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
     * @return One or more {@link ConvivaRevenueEventItem} objects included in the order.
     */
    @Nullable
    public List<ConvivaRevenueEventItem> getItems() {
        return items;
    }

    /**
     * @return "mobile wallet", "credit card", "cash", etc. Pass any type of data you want to retrieve from your reports and dashboard.
     */
    @Nullable
    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * @return "PayPal", "Visa", "Mastercard", etc. Pass any type of data you want to retrieve from your reports and dashboard.
     */
    @Nullable
    public String getPaymentProvider() {
        return paymentProvider;
    }

    /**
     * @return Total amount of money charged for shipping of the order.
     */
    @Nullable
    public Double getShippingCost() {
        return shippingCost;
    }

    /**
     * @return Total amount of money charged for taxes. Applied to entire order rather than on an item level.
     */
    @Nullable
    public Double getTaxAmount() {
        return taxAmount;
    }

    /**
     * @return Total amount of the order. Sometimes referred to as the revenue. Should represent the amount *after* including properties like tax, shipping, discount, etc.
     */
    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    /**
     * @return Unique transaction identifier. Allows matching messages for this event in cases of network connection drops.
     */
    @Nullable
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Fields are copied once at build time, so later changes to the builder do not affect an event
     * that was already built.
     */
    private ConvivaRevenueEvent(@NonNull final Builder builder) {
        this.totalOrderAmount = builder.totalOrderAmount;
        this.transactionId = builder.transactionId;
        this.currency = builder.currency;

        this.taxAmount = builder.taxAmount;
        this.shippingCost = builder.shippingCost;
        this.discount = builder.discount;

        this.cartSize = builder.cartSize;
        this.paymentMethod = builder.paymentMethod;
        this.paymentProvider = builder.paymentProvider;

        this.items = builder.items;
        this.extraMetadata = builder.extraMetadata;
    }

    /**
     * Builder class for constructing {@link ConvivaRevenueEvent}.
     */
    @Instrumented
    public static final class Builder {

        private final double totalOrderAmount;

        @NonNull
        private final String transactionId;

        @NonNull
        private final String currency;

        @Nullable
        private Double taxAmount;

        @Nullable
        private Double shippingCost;

        @Nullable
        private Double discount;

        @Nullable
        private Integer cartSize;

        @Nullable
        private String paymentMethod;

        @Nullable
        private String paymentProvider;

        @Nullable
        private List<ConvivaRevenueEventItem> items;

        @Nullable
        private JSONObject extraMetadata;

        /**
         * Default constructor requires all mandatory fields for a valid event.
         *
         * @param totalOrderAmount Total amount of the order. Sometimes referred to as the revenue. Should represent the amount *after* including properties like tax, shipping, discount, etc.
         * @param transactionId Unique transaction identifier. Allows matching messages for this event in cases of network connection drops.
         * @param currency ISO 4217 currency code.
         */
        private Builder(final double totalOrderAmount, @NonNull final String transactionId, @NonNull final String currency) {
            // Nothing is checked here; an empty currency or transaction id, or a negative amount,
            // is stored exactly as given.
            this.totalOrderAmount = totalOrderAmount;
            this.transactionId = transactionId;
            this.currency = currency;
        }

        /**
         * @param cartSize Number of items included in the order. ie: 5.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder cartSize(@Nullable final Integer cartSize) {
            this.cartSize = cartSize;
            return this;
        }

        /**
         * @param discount Total amount of money removed for applied discount codes. Applied to entire order rather than on an item level.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder discount(@Nullable final Double discount) {
            this.discount = discount;
            return this;
        }

        /**
         * @param extraMetadata Customer specified data for the specific event. Pass any type of data you want to retrieve from your reports and dashboard.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder extraMetadata(@Nullable final JSONObject extraMetadata) {
            this.extraMetadata = extraMetadata;
            return this;
        }

        /**
         * @param items One or more {@link ConvivaRevenueEventItem} objects included in the order.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder items(@Nullable final List<ConvivaRevenueEventItem> items) {
            this.items = items;
            return this;
        }

        /**
         * @param paymentMethod "mobile wallet", "credit card", "cash", etc. Pass any type of data you want to retrieve from your reports and dashboard.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder paymentMethod(@Nullable final String paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        /**
         * @param paymentProvider "PayPal", "Visa", "Mastercard", etc. Pass any type of data you want to retrieve from your reports and dashboard.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder paymentProvider(@Nullable final String paymentProvider) {
            this.paymentProvider = paymentProvider;
            return this;
        }

        /**
         * @param shippingCost Total amount of money charged for shipping of the order.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder shippingCost(@Nullable final Double shippingCost) {
            this.shippingCost = shippingCost;
            return this;
        }

        /**
         * @param taxAmount Total amount of money charged for taxes. Applied to entire order rather than on an item level.
         * @return a {@link Builder}
         */
        @NonNull
        public Builder taxAmount(@Nullable final Double taxAmount) {
            this.taxAmount = taxAmount;
            return this;
        }

        /**
         * @return a valid {@link ConvivaRevenueEvent} instance.
         */
        @NonNull
        public ConvivaRevenueEvent build() {
            // Each call creates a new event from the builder's current values, so one builder can
            // produce several events.
            return new ConvivaRevenueEvent(this);
        }
    }
}
