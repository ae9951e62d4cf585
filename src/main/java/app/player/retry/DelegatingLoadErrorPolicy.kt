/*
 * Base for load error policies that keep a wrapped policy's fallback selection, while subclasses
 * supply retry counts and delays.
 */
package app.player.retry

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

abstract class DelegatingLoadErrorPolicy(
    policy: LoadErrorHandlingPolicy,
) : LoadErrorHandlingPolicy {

    /**
     * Exposed so subclasses can fall back to the wrapped policy's answers.
     */
    protected val delegate: LoadErrorHandlingPolicy = policy

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo,
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        return delegate.getFallbackSelectionFor(fallbackOptions, loadErrorInfo)
    }
}
