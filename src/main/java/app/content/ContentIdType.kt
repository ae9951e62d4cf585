/*
 * Maps each content kind to the type string and the key name used for its identifier.
 */
package app.content

enum class ContentIdType(
    val type: String,
    val key: String,
) {
    Series(
        type = "SERIES",
        key = "providerSeriesId",
    ),
    Programme(
        type = "PROGRAMME",
        key = "pvid",
    ),
    SingleLiveEvent(
        type = "SLE",
        key = "pvid",
    ),
}
