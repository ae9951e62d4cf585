/*
 * Maps a MyTvItem to channel logo parameters, parsing its catalogItemType string with
 * ContentType.fromString and copying its dark and light logo URLs.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import myTv.MyTvItem

class MyTvItemLogoConverter: Transformer<MyTvItem, ManhattanChannelLogoParams>()  {

    override fun transform(toBeTransformed: MyTvItem): ManhattanChannelLogoParams {
        // What an unrecognised type string turns into is decided by ContentType.fromString.
        return ManhattanChannelLogoParams(
            contentType = ContentType.fromString(toBeTransformed.catalogItemType),
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight
        )
    }
}
