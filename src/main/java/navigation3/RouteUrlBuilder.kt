/*
 * Turns a serializable route object into an HttpUrl. It encodes the route to JSON and walks the
 * top-level properties in encoding order. addParameter sorts each non-null property into query
 * parameters or path segments appended after basePath. valueToString strips JSON quoting, so
 * OkHttp does the URL encoding of the plain text.
 */
package navigation3

import app.bootstrap.JsonSerializers
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

@Instrumented
class RouteUrlBuilder {

    @OptIn(ExperimentalSerializationApi::class)
    fun <T> buildUrl(
        route: T,
        serializer: KSerializer<T>,
        basePath: String
    ): HttpUrl {
        val jsonElement =
            JsonSerializers.json.encodeToJsonElement(serializer, route)
        // basePath must be an absolute http or https URL, because toHttpUrl throws otherwise.
        val urlBuilder = basePath.toHttpUrl().newBuilder()

        // A route that does not encode to an object adds nothing, so the result is basePath alone.
        if (jsonElement is JsonObject) {
            jsonElement.forEach { (key, value) ->
                if (value !is JsonNull) {
                    addParameter(key, value, serializer, urlBuilder)
                }
            }
        }

        return urlBuilder.build()
    }

    // Required non-list properties become path segments; lists and optional properties become query parameters.
    private fun addParameter(
        key: String,
        value: JsonElement,
        serializer: KSerializer<*>,
        urlBuilder: HttpUrl.Builder
    ) {
        when {
            // Arrays are checked first, so they become query parameters even when the property is
            // required.
            value is JsonArray -> {
                addQueryParameter(key, value, urlBuilder)
            }

            serializer.descriptor.isElementOptional(serializer.descriptor.getElementIndex(key)) -> {
                addQueryParameter(key, value, urlBuilder)
            }

            else -> {
                // Required segments appear in property order, and addPathSegment percent-encodes
                // any "/" inside the value.
                appendPathSegment(value, urlBuilder)
            }
        }
    }

    private fun addQueryParameter(
        key: String,
        value: JsonElement,
        urlBuilder: HttpUrl.Builder
    ) {
        when {
            value is JsonArray -> {
                // Each item becomes its own repeated parameter, so tags ["a","b"] gives
                // ?tags=a&tags=b. An empty array adds nothing.
                value.forEach { item ->
                    urlBuilder.addQueryParameter(key, valueToString(item))
                }
            }

            else -> { urlBuilder.addQueryParameter(key, valueToString(value)) }
        }
    }

    private fun appendPathSegment(value: JsonElement, urlBuilder: HttpUrl.Builder) {
        urlBuilder.addPathSegment(valueToString(value))
    }

    private fun valueToString(value: JsonElement) =
        when {
            // String primitives give their unquoted content. Numbers and booleans print as
            // literals, for example 5 gives "5", and nested objects print as JSON text.
            value is JsonPrimitive && value.isString -> value.content
            else -> value.toString().removeSurrounding("\"")
        }
}
