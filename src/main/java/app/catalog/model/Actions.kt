/*
 * Holds nullable expand, refresh and open values; ActionType names only Open and Expand.
 */
package app.catalog.model

data class Actions(
    val expand: String?,
    val refresh: String?,
    val open: String?
) {
    enum class ActionType {
        Open,
        Expand
    }
}
