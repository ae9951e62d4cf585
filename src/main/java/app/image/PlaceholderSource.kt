package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Sealed class representing different placeholder image sources.
 *
 */
@Instrumented
public sealed class PlaceholderSource private constructor() {
    /**
     * Drawable placeholder source.
     */
    @Instrumented
    public class DrawableSource(val drawable: Drawable) : PlaceholderSource();

    /**
     * No placeholder source.
     */
    @Instrumented
    public object EmptySource : PlaceholderSource();

    /**
     * Resource ID placeholder source.
     */
    @Instrumented
    public class ResourceSource(val resource: Int) : PlaceholderSource();
}
