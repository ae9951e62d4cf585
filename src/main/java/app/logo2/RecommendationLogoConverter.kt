/*
 * Maps a series recommendation to channel logo parameters, parsing its catalogItemType string with
 * ContentType.fromString and copying both logo URLs.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import pdp.series.Recommendation

class RecommendationLogoConverter: Transformer<Recommendation, ManhattanChannelLogoParams>() {
    /**
     * The dark and light URLs are copied without checks, so either may be passed on as null or
     * empty.
     */
    override fun transform(toBeTransformed: Recommendation): ManhattanChannelLogoParams = ManhattanChannelLogoParams(
        contentType = ContentType.fromString(toBeTransformed.catalogItemType),
        channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
        channelLogoUrlLight = toBeTransformed.channelLogoUrlLight
    )
}
