package app.mirazo

import kotlinx.coroutines.flow.StateFlow

/**
 * A source component that can emit the current [Screen] nullably.
 */
interface CurrentScreenSource {
    /**
     * A flow of the current [Screen].
     */
    val screenFlow: StateFlow<Screen?>
}
