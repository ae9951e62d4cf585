package assets

import app.catalog.tile.ImageTheme
import app.catalog.tile.findImageUrl
import app.catalog2.Channel

/**
 * A channel's logo url (in no file; written from its caller, the PDP hero mapper): its dark-theme
 * logo, as the app's other asset mappers take it; null when the channel has none.
 */
fun channelLogoUrl(channel: Channel): String? = channel.logos?.findImageUrl(ImageTheme.Dark)
