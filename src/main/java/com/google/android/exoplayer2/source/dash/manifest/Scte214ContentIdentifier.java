/*
 * Value object for a content identifier's type and value strings, equal when both fields match,
 * with null fields allowed on either side.
 */
package com.google.android.exoplayer2.source.dash.manifest;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

/** Represents a SCTE214 content identifier. */
public final class Scte214ContentIdentifier {
    public final String type;
    public final String value;

    public Scte214ContentIdentifier(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Scte214ContentIdentifier)) {
            return false;
        }
        Scte214ContentIdentifier contentIdentifier = (Scte214ContentIdentifier) other;
        // Util.areEqual treats two nulls as equal, so identifiers missing the same field still
        // match.
        return Util.areEqual(type, contentIdentifier.type)
               && Util.areEqual(value, contentIdentifier.value);
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0, consistent with the null-tolerant equals.
        int result = 17;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // Example: with both fields null the result is 31 * (31 * 17) = 16337.
        return result;
    }
}
