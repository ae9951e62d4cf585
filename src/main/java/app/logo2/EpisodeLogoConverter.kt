/*
 * Maps a series episode to channel logo parameters, parsing its type string into a ContentType.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import pdp.series.Episode

class EpisodeLogoConverter: Transformer<Episode, ManhattanChannelLogoParams>() {
    /**
     * The dark logo is read from channelImageUrlAlt and the light logo from channelImageUrl, whose
     * field names differ from those of the other sources.
     */
    override fun transform(toBeTransformed: Episode): ManhattanChannelLogoParams = ManhattanChannelLogoParams(
        contentType = ContentType.fromString(toBeTransformed.type),
        channelLogoUrlDark = toBeTransformed.channelImageUrlAlt,
        channelLogoUrlLight = toBeTransformed.channelImageUrl
    )
}
