/*
 * Maps a short-form item to channel logo parameters, parsing its type string with
 * ContentType.fromString and copying the dark and light logo URLs.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import pdp.series.Shortform

class ShortFormLogoConverter : Transformer<Shortform, ManhattanChannelLogoParams>() {
    /**
     * The content type comes from the type field here, not from catalogItemType.
     */
    override fun transform(toBeTransformed: Shortform): ManhattanChannelLogoParams =
        ManhattanChannelLogoParams(
            contentType = ContentType.fromString(toBeTransformed.type),
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight
        )
}
