package com.conviva.apptracker.replay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;

/**
 * Utility class in charge of deciding if session replay event data should be included for upload.
 * This utility exists to support reproducible sampling of client users for session replay.
 */
@Instrumented
public final class ReplaySamplingUtil {
    // multiplier applied at each step of the client id hash
    private static final long LARGE_PRIME_INT = 79;

    /**
     * ClientId represents the unique client user id.
     * <p>
     * A client id is a string where each part of the id is separated by periods, e.g. "0.123.-52.654"
     */
    @Instrumented
    public static final class ClientId {

        @NonNull
        private final long[] ids;

        /**
         * Constructs ClientId with the given String id.
         * <p>
         * if the given id is empty, an empty array {@link #ids} is constructed;
         * parts that are not numbers are stored as 0
         *
         * @param id a string id, for example, "0.987.-1036.234.6712345222"
         */
        public ClientId(final String id) {
            // A null or empty id gives an empty array, so the hash then depends only on the seed.
            if (!TextUtils.isEmpty(id)) {
                // String.split drops trailing empty strings, so "1.2." yields two parts, while
                // "1..2" keeps an empty middle part that parses as 0.
                final String[] splitIds = id.split("\\.");
                ids = new long[splitIds.length];

                for (int i = 0; i < splitIds.length; ++i) {
                    try {
                        // Values outside the long range also throw NumberFormatException and are
                        // stored as 0.
                        ids[i] = Long.parseLong(splitIds[i]);
                    } catch (NumberFormatException ignored) {
                        // Non-numeric parts, including empty ones, count as 0, so "a.5" and "0.5"
                        // hash the same and get the same sampling decision.
                        ids[i] = 0;
                    }
                }
            } else {
                ids = new long[0];
            }
        }

        /**
         * Get the long id array
         *
         * @return a copy of the id array
         */
        @NonNull
        public long[] getIds() {
            // A copy is returned so callers cannot change the ids this hash is computed from.
            return ids.clone();
        }

        @Override
        @NonNull
        public String toString() {
            return "ClientId" + Arrays.toString(ids);
        }
    }

    /**
     * Computes a hash over all parts of the client id, starting from the given seed.
     *
     * @param clientId a clientID object that contains the unique client ID
     * @param seed The value used to seed the hash calculation
     * @return the hash truncated to an int
     */
    private static int clientIdHash(@NonNull final ClientId clientId, final long seed) {
        // Starting at seed + 1 keeps an empty id from hashing to 0; with seed 0 and no parts the
        // result is 79.
        long hash = seed + 1;
        for (long id : clientId.getIds()) {
            // Arithmetic wraps silently on long overflow; only the low 32 bits survive the final
            // cast, so the outcome stays deterministic.
            hash = LARGE_PRIME_INT * hash + id;
        }
        // Example: ids {1} gives hash 79 * 1 + 1 = 80, returned as 79 * 80 = 6320.
        return (int) (LARGE_PRIME_INT * hash);
    }

    /**
     * Computes the client id hash with no initial seed
     *
     * @param clientId a clientID object that contains the unique client ID
     * @return a final hash result
     */
    private static int clientIdHash(@NonNull final ClientId clientId) {
        // No initial seed
        return clientIdHash(clientId, 0);
    }

    /**
     * Calculates the minimum sampling rate required for a given client ID to be included.
     *
     * @param clientId the client ID
     * @return the minimum sample rate
     */
    private static double minimumSampleRateForInclusion(@NonNull final ClientId clientId) {
        // A higher hash position gives a lower threshold, so raising the sample rate only ever
        // adds clients and never drops ones already included.
        return 1 - sampleRate(clientId);
    }

    /**
     * Maps the client id hash to a value between 0 and 1
     *
     * @param clientId a clientID object that contains the unique client ID
     * @return rate between 0 and 1
     */
    private static double sampleRate(@NonNull final ClientId clientId) {
        // Hashes should be in the range [-2^31, 2^31 - 1)],
        // so offset to get values between [0, 2^32 - 1)]
        // and divide by 2^32 - 1 to turn the seed into
        // a distribution between [0,1]
        return (((long) clientIdHash(clientId) + 2147483648L) / 4294967295.0);
    }

    /**
     * Evaluates whether this user should be included into session replay sampling. For a given client id and
     * sample rate the decision is always the same.
     *
     * @param sampleRate a sampling rate between 0 and 1
     * @param clientIdString represents the unique client id of the user being evaluated for sampling
     * @return true if the user should be included, false otherwise
     */
    public static boolean shouldInclude(final double sampleRate, @NonNull final String clientIdString) {
        // The id is parsed on every call, and the same string always yields the same decision.
        final ClientId clientId = new ClientId(clientIdString);
        // A rate of 1.0 always includes the client, because the threshold is at most 1; a rate
        // below 0 never does, because the threshold is never below 0.
        return sampleRate >= minimumSampleRateForInclusion(clientId);
    }
}
