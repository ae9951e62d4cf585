/*
 * Sealed asset errors; each subtype passes its wrapped throwable up as the cause.
 */
package app.errors3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class AssetError(throwable: Throwable) : Throwable(throwable) {

    @Instrumented
    data class UnknownError(private val exception: Throwable) : AssetError(exception)

    @Instrumented
    data class AssetAlreadyAdded(private val exception: Throwable) : AssetError(exception)
}
