/*
 * Checks a revenue event before it is sent and wraps the outcome in a ValidationResult. Checks run
 * in a fixed order: null event, order amount, transaction id, currency. The first failing check
 * logs a warning naming the bad value and returns an invalid result, so later checks are skipped.
 * A passing event is returned inside the result, so callers read both the verdict and the event
 * from one object.
 */
package com.conviva.apptracker.internal.revenue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.revenue.ConvivaRevenueEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RevenueEventValidator {
    private static final String TAG = "ConvivaRevenueEvent";

    /**
     * Private constructor: the class offers only the static validate method.
     */
    private RevenueEventValidator() {}

    public static ValidationResult validate(@Nullable ConvivaRevenueEvent event) {
        if (event == null) {
            Logger.w(TAG, "Conviva App Tracker:: trackRevenueEvent: event is null. Event not sent.");
            return ValidationResult.invalid();
        }

        // Double.isFinite rejects NaN and both infinities, so an amount such as 0.0/0.0 fails here
        // while zero or negative amounts pass.
        if (!Double.isFinite(event.getTotalOrderAmount())) {
            Logger.w(
                TAG,
                "Conviva App Tracker:: trackRevenueEvent: invalid totalOrderAmount \"" +
                event.getTotalOrderAmount() +
                "\". Must be a finite number. Event not sent."
            );
            return ValidationResult.invalid();
        }
        // Null and blank ids both fail; trim turns "  " into an empty string, so an id made only
        // of spaces is rejected.
        if (event.getTransactionId()== null || event.getTransactionId().trim().isEmpty()) {
            Logger.w(
                TAG,
                "Conviva App Tracker:: trackRevenueEvent: invalid transactionId \"" +
                event.getTransactionId() +
                "\". Must be a non-empty string. Event not sent."
            );
            return ValidationResult.invalid();
        }
        // Same rule as the transaction id; the currency text is not checked further, so any
        // non-blank string passes.
        if (event.getCurrency() == null || event.getCurrency().trim().isEmpty()) {
            Logger.w(
                TAG,
                "Conviva App Tracker:: trackRevenueEvent: invalid currency \"" +
                event.getCurrency() +
                "\". Must be a non-empty string. Event not sent."
            );
            return ValidationResult.invalid();
        }

        return ValidationResult.valid(event);
    }

    /**
     * Value object returned by {@link #validate(ConvivaRevenueEvent)}.
     */
    @Instrumented
    public static final class ValidationResult {
        /**
         * Results from invalid() carry no event; valid() stores the event it is given.
         */
        private final boolean valid;
        @Nullable
        private final ConvivaRevenueEvent event;

        private ValidationResult(boolean valid, @Nullable ConvivaRevenueEvent event) {
            this.valid = valid;
            this.event = event;
        }

        public static ValidationResult invalid() {
            return new ValidationResult(false, null);
        }

        public static ValidationResult valid(ConvivaRevenueEvent event) {
            return new ValidationResult(true, event);
        }

        public boolean isValid() {
            return valid;
        }

        @Nullable
        public ConvivaRevenueEvent getEvent() {
            return event;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the event's id, amount and currency itself instead of using the event's own
            // toString; a null id or currency shows as the word null.
            if (event == null)
                return "ValidationResult{valid=" + valid + ", event=null}";

            return "ValidationResult{valid=" + valid + ", event=" + "ConvivaRevenueEvent{" +
                    "transactionId=\"" + (event.getTransactionId() == null ? "null" : event.getTransactionId()) + "\"" +
                    ", totalOrderAmount=" + event.getTotalOrderAmount() +
                    ", currency=\"" + (event.getCurrency() != null ? event.getCurrency() : "null") + "\"" +
                    "}}";
        }
    }
}
