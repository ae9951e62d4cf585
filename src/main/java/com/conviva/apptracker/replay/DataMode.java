/*
 * Maps a text setting to one of two connectivity requirements. WIFI is the fallback for null,
 * empty or unrecognised input. toString and getValue return the lowercase wire value, so
 * fromString(mode.toString()) gives back the same mode.
 */
package com.conviva.apptracker.replay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Locale;

@Instrumented
public enum DataMode {
    WIFI("wifi"),
    ANY("any");

    private final String value;

    DataMode(String value) {
        this.value = value;
    }

    @NonNull
    public static DataMode fromString(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return WIFI;
        }
        // Trimming and Locale.ROOT lower-casing make " Any " resolve to ANY. A blank "  " passes
        // the isEmpty check but trims to "", matches nothing and falls through to WIFI.
        String lower = text.trim().toLowerCase(Locale.ROOT);
        for (DataMode mode : values()) {
            if (mode.value.equals(lower)) {
                return mode;
            }
        }
        return WIFI;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
