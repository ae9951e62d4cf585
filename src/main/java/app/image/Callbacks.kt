package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Holds callbacks for image loading events.
 *
 * @property onSuccess called when loading completed successfully.
 * @property onFailed called when loading failed.
 */
@Instrumented
public data class Callbacks(
    val onSuccess: () -> Unit = {},
    val onFailed: (e: Any?) -> Unit = {}
);

/** The load callbacks under the name the image framework's callers use. */
typealias ImageCallbacks = Callbacks
