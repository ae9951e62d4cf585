package app.util2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a comma separated bitmask string from bit indexes.
 */
@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class BitmaskUtils {
    /**
     * Set the bitmask bit to 1 based on the index.
     * Index value 0 results in a bitmask value of 1.
     * Values are returned as comma separated numbers.
     * Each number holds 32 bits as an unsigned value.
     */
    public static String toBitmaskString(@NonNull final List<Integer> indexes) {
        final List<Long> bitmasks = new ArrayList<>();
        setBits(indexes, bitmasks);

        // Convert to CSV
        // A long contains 64 bits, but since it can be negative, 63 unused positive bits.
        // 32 bit is used instead, and unsigned integers are used.
        if (!bitmasks.isEmpty()) {
            final StringBuilder csv = new StringBuilder();
            for (int i = 0; i < bitmasks.size(); i++) {
                csv.append(bitmasks.get(i));
                if (i < bitmasks.size() - 1) {
                    csv.append(",");
                }
            }

            return csv.toString();
        } else {
            // An empty index list gives "0", not an empty string.
            return "0";
        }
    }

    private static void setBits(final List<Integer> indexes, final List<Long> bitmasks) {
        for (final int index : indexes) {
            // Each list entry holds 32 bits; index 35 goes to entry 1, bit 3, so the output is
            // "0,8".
            final int longIndex = index / 32;
            // A negative index gives a negative longIndex, so the list access throws.
            final long longOffset = 1L << (index % 32);

            // Missing entries are padded with zero, so gaps show up as 0 in the string.
            while (longIndex >= bitmasks.size()) {
                bitmasks.add(0L);
            }

            bitmasks.set(longIndex, bitmasks.get(longIndex) | longOffset);
        }
    }
}
