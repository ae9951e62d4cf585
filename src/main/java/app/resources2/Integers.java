package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The rail tile cells' line limits. In no file: written from its caller (TileCellView).
 */
@Instrumented
public final class Integers {
    public static int maxTitleLines = resources.R.integer.max_title_lines;

    public static int contentMaxLines = resources.R.integer.content_max_lines;
}
