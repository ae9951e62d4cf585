/*
 * Groups an asset's badge data: audio and video labels, formats, a tag line, and live, tune-in and
 * upsell badges.
 */
package app.asset2

public data class Badging2(
    public val audioTracks: List<String>? = null,
    public val availabilityTagLine: String? = null,
    public val liveBadging: LiveBadging? = null,
    public val tuneInBadging: TuneInBadging? = null,
    public val upsellBadging: UpsellBadging? = null,
    public val videoBadging: List<String>? = null,
    public val videoFormats: List<VideoFormat2>? = null,
)
