// Stand-in for obfuscated setter names of kotlinx-serialization's JsonBuilder (the library class
// is served; these renamed members are not). Each one forwards to the real builder option, read
// from how the app's JsonOptions uses it: f is set in every configuration (unknown keys ignored),
// c is the one flag strict and lenient differ in (lenient parsing), d is set in both (invalid or
// null input coerced to the property's default), e is cleared only by the lenient variant
// (absent nulls are not written).
package serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder

internal fun JsonBuilder.f(value: Boolean) {
    ignoreUnknownKeys = value
}

internal fun JsonBuilder.c(value: Boolean) {
    isLenient = value
}

internal fun JsonBuilder.d(value: Boolean) {
    coerceInputValues = value
}

@OptIn(ExperimentalSerializationApi::class)
internal fun JsonBuilder.e(value: Boolean) {
    explicitNulls = value
}
