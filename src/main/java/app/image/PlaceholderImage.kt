package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Placeholder image configuration.
 *
 */
@Instrumented
public data class PlaceholderImage(val resource: Int? = null, val drawable: Drawable? = null) {
    /**
     * Resolves this placeholder image configuration to its concrete source.
     *
     * @return The resolved [PlaceholderSource] based on the provided parameters.
     */
    public fun resolve(): PlaceholderSource {
        // Resource is checked before drawable, so setting both gives the resource. With neither
        // set, EmptySource results.
        if (this.resource != null) {
            return PlaceholderSource.ResourceSource(this.resource);
        }
        if (this.drawable != null) {
            return PlaceholderSource.DrawableSource(this.drawable);
        }
        return PlaceholderSource.EmptySource;
    }
}
