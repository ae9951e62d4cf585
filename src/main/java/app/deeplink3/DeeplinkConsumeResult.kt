/*
 * Closed set of the non-Uri outcomes of deeplink handling: consumer disabled, deferred deeplink
 * consumed, or a wrapped error.
 */
package app.deeplink3

sealed interface DeeplinkConsumeResult {
    data object DeeplinkConsumerDisabled : DeeplinkConsumeResult
    data object DeferredDeeplinkConsumed : DeeplinkConsumeResult
    data class DeeplinkErrorResult(val throwable: Throwable) : DeeplinkConsumeResult
}
