package palette;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The rail tile cells' colours. In no file: written from its caller (TileCellView's tune-in badge).
 */
@Instrumented
public final class Colors {
    public static int tuneInBadgeBackground = resources.R.color.tune_in_badge_background;

    public static int tuneInBadgeText = resources.R.color.tune_in_badge_text;
}
