package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The rail tile cells' content line sizes. In no file: written from its caller (TileCellView).
 */
@Instrumented
public final class Dimens {
    public static int contentTomatoSize = resources.R.dimen.content_tomato_size;

    public static int contentPadding = resources.R.dimen.content_padding;

    public static int contentFontSize = resources.R.dimen.content_font_size;
}
