/*
 * Wraps one nullable HD format entry, which holds its content id.
 */
package app.catalog2

data class MainTitleInfoFormats(
    val hd: MainTitleInfoFormatsHd?,
)
