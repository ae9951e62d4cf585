/*
 * Scope an image load is tied to; ImageConfiguration defaults to View.
 */
package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public enum class ImageLifecycle {
    View,
    Context
}
