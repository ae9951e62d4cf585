/*
 * A variable name with string-keyed values, each flagged as default or not.
 */
package app.ads.playout

data class TalviRia(
    val variableName: String,
    val values: Map<String, NamedValue>
) {
    data class NamedValue(
        val name: String,
        val value: String,
        val isDefault: Boolean
    )
}
