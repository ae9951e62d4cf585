package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Sealed class representing different fallback image sources.
 *
 */
@Instrumented
public sealed class FallbackSource private constructor() {
    /**
     * Drawable fallback source.
     */
    @Instrumented
    public class DrawableSource(val drawable: Drawable) : FallbackSource();

    /**
     * No fallback source.
     */
    @Instrumented
    public object EmptySource : FallbackSource();

    /**
     * Resource ID fallback source.
     */
    @Instrumented
    public class ResourceSource(val resource: Int) : FallbackSource();
}
