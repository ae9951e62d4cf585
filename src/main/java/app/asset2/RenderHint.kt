/*
 * Optional display flags and template strings that guide rendering; every field is nullable, so a
 * missing value must be handled apart from false or an empty string.
 */
package app.asset2

data class RenderHint(
    val autoplay: Boolean?,
    val ctaSet: String?,
    val eyebrow: String?,
    val groupTemplate: String?,
    val hideLogo: Boolean?,
    val hideTitle: Boolean?,
    val interaction: Boolean?,
    val numberedRail: Boolean?,
    val orientation: String?,
    val secondaryNavigation: Boolean?,
    val showIfKidsProfile: Boolean?,
    val sort: Boolean?,
    val style: String?,
    val subTemplate: String?,
    val template: String?,
    val tileMetadataArea: String?,
    val title: String?,
    val viewAll: Boolean?
)
