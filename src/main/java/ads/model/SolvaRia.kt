/*
 * Enum whose sole constant is UNKNOWN_STREAM_VARIANT.
 */
package ads.model

enum class SolvaRia {
    UNKNOWN_STREAM_VARIANT,
}
