package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Sealed class representing different error image sources.
 *
 */
@Instrumented
public sealed class ErrorImageSource private constructor() {
    /**
     * Drawable error image source.
     */
    @Instrumented
    public class DrawableSource(val drawable: Drawable) : ErrorImageSource();

    /**
     * No error image source.
     */
    @Instrumented
    public object EmptySource : ErrorImageSource();

    /**
     * Resource ID error image source.
     */
    @Instrumented
    public class ResourceSource(val resource: Int) : ErrorImageSource();

    /**
     * URL error image source.
     */
    @Instrumented
    public class UrlSource(val urls: List<String>) : ErrorImageSource();
}
