package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The rail tile cells' drawables. In no file: written from its caller (TileCellView).
 */
@Instrumented
public final class Drawables {
    public static int cellBackground = resources.R.drawable.cell_background;
}
