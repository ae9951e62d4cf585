package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The rail tile cells' plain strings. In no file: written from its caller (TileCellView).
 */
@Instrumented
public final class Strings {
    public static int ratingPercentage = resources.R.string.rating_percentage;
}
