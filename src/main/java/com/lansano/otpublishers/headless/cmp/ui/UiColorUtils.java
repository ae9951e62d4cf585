/*
 * Parses color strings into ARGB ints with a fallback, and maps a small int code to a view
 * visibility.
 */
package com.lansano.otpublishers.headless.cmp.ui;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class UiColorUtils {
    public static int parseColor(@Nullable String str) {
        return parseColorOr(0, str);
    }

    /**
     * Returns n unchanged for a null, empty or unparseable s, because Color.parseColor throws
     * IllegalArgumentException on bad input. For example, parseColorOr(5, "") gives 5.
     */
    public static final int parseColorOr(int n, @Nullable String s) {
        try {
            if (s != null) {
                if (!(s.length() > 0)) {
                    s = null;
                }
                if (s != null) n = Color.parseColor(s);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return n;
    }

    // 0 is View.VISIBLE, 8 is View.GONE
    public static final int visibilityOf(int v) {
        // Only 0 and 1 give VISIBLE; any other value, such as 2 or -1, gives GONE.
        return v == 0 || v == 1 ? 0 : 8;
    }
}
