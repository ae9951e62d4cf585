/*
 * Fetches a widget by slug through WidgetApi and decodes its JSON into a type chosen by the
 * caller's serializer. getWidget makes the call, and mapResult passes the returned Result through
 * transform into decodeResult. There, successes are decoded and failures pass through unchanged.
 */
package com.dortano.backend.widget

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import app.apiresult.transform
import app.apiresult.Result

@Instrumented
internal class WidgetNetworkDataSource(
    private val widgetApi: WidgetApi,
    private val json: Json,
) {

    suspend fun <T : Any> getWidget(
        widgetSlug: String,
        serializer: KSerializer<T>,
    ): Result<T, Throwable> =
        try {
            widgetApi.fetchWidget(widgetSlug).mapResult(serializer)
        } catch (t: Exception) {
            // ensureActive rethrows when the coroutine was cancelled, so cancellation is not
            // turned into a failure result.
            currentCoroutineContext().ensureActive()
            // Any other exception from the call is wrapped with a fixed message and returned as an
            // unknown failure.
            Result.unknownFailure(Throwable("Couldn't fetch widget", t))
        }

    private fun <T : Any> Result<JsonObject, Throwable>.mapResult(
        serializer: KSerializer<T>,
    ): Result<T, Throwable> =
        transform { result -> decodeResult(result, serializer) }

    private fun <T : Any> decodeResult(
        result: Result<JsonObject, Throwable>,
        serializer: KSerializer<T>,
    ): Result<T, Throwable> =
        when (result) {
            is Result.Success -> {
                try {
                    Result.apiSuccess(
                        json.decodeFromJsonElement<T>(serializer, result.value),
                    )
                } catch (e: SerializationException) {
                    // JSON that does not fit the serializer's shape, such as a missing required
                    // field, becomes an unknown failure.
                    Result.unknownFailure(e)
                }
            }

            is Result.Failure -> result
        }
}
