package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Fallback image configuration.
 *
 */
@Instrumented
public data class FallbackImage(val resource: Int? = null, val drawable: Drawable? = null) {
    /**
     * Resolves this fallback image configuration to its concrete source.
     *
     * @return The resolved [FallbackSource] based on the provided parameters.
     */
    public fun resolve(): FallbackSource {
        // Resource wins over drawable when both are set. With neither set, EmptySource is returned
        // rather than null.
        if (this.resource != null) {
            return FallbackSource.ResourceSource(this.resource);
        } else {
            if (this.drawable != null) {
                return FallbackSource.DrawableSource(this.drawable);
            }
            return FallbackSource.EmptySource;
        }
    }
}
