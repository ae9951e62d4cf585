/*
 * Sealed subtype of Content requiring a service key, content segments and tracking metadata, with
 * nested data holders for badging and logos.
 */
package app.catalog.model

sealed interface Branding : Content {
    val serviceKey: String
    val contentSegments: List<String>
    override val trackingMetadata: Content.TrackingMetadata

    data class Badging(
        val upsellBadging: UpsellBadging?
    )

    data class ChannelLogo(
        val urlLight: String?,
        val urlDark: String?
    )

    data class UpsellBadging(
        val enabled: Boolean?
    )
}
