package app.mapping3

import app.catalog2.BadgingTuneInSource
import app.shortform.IsDeeplinkInternal

/**
 * Copies title and url unchanged. The video is mapped only when renderHints is present.
 */
fun IsDeeplinkInternal.toLink() = BadgingTuneInSource(title = this.title,
                                               url = this.url,
                                               video = this.renderHints?.toVideo())
