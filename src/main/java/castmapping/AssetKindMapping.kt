package castmapping

import ads.model2.PlaybackContentType
import app.cast.model.AssetKind

/**
 * The cast session's kind of playing asset as the player's content type; no kind set (null) is
 * not an advert.
 */
fun AssetKind?.toPeacockType(): PlaybackContentType =
    if (this == AssetKind.Advert) PlaybackContentType.Advert else PlaybackContentType.Other
