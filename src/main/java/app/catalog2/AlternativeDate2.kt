/*
 * Holds one nullable alternative date; toString prints it under the name AlternativeDate, without
 * the 2.
 */
package app.catalog2

data class AlternativeDate2(
    val dateType: String?,
    val type: String?,
    val value: String?,
) {
    override fun toString(): String =
        "AlternativeDate(dateType=$dateType, type=$type, value=$value)"
}
