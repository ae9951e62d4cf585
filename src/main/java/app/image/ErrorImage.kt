package app.image

import android.graphics.drawable.Drawable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Error image configuration.
 *
 */
@Instrumented
public data class ErrorImage(val resource: Int? = null, val drawable: Drawable? = null, val urls: List<String>? = null) {
    /**
     * Resolves this error image configuration to its concrete source.
     *
     * @return The resolved [ErrorImageSource] based on the provided parameters.
     */
    public fun resolve(): ErrorImageSource {
        // The order is resource, then drawable, then urls, and only the first one set is used. An
        // empty urls list still gives UrlSource, not EmptySource.
        if (this.resource != null) {
            return ErrorImageSource.ResourceSource(this.resource);
        } else {
            if (this.drawable != null) {
                return ErrorImageSource.DrawableSource(this.drawable);
            } else {
                if (this.urls != null) {
                    return ErrorImageSource.UrlSource(this.urls);
                }
                return ErrorImageSource.EmptySource;
            }
        }
    }
}
