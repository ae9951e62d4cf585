/*
 * Forwards a cached-thumbnails event to the controller's session listener wrapper, yielding null
 * when none is set.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.Unit

class CachedThumbnailsNotifier(private val controller: SessionControllerImpl) : () -> Unit? {
    override fun invoke(): Unit? =
        controller.sessionEventListenerWrapper?.onCachedThumbnails()
}
