/*
 * Acts as a (String, Throwable) callback that forwards every call to onThumbnailDownloadError on
 * the PlayerEngineItemImpl given as receiver. The superclass holds that receiver along with the
 * target method's name and its two-argument arity. invoke and reportError follow the same path.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import kotlin.jvm.internal.FunctionReferenceImpl

private class ThumbnailErrorHandler(
    receiver: PlayerEngineItemImpl,
) : FunctionReferenceImpl(
    2,
    receiver,
    PlayerEngineItemImpl::class.java,
    "onThumbnailDownloadError",
    "onThumbnailDownloadError\$sdk_media3PlayerRelease(Ljava/lang/String;Ljava/lang/Throwable;)V",
    0,
), (String, Throwable) -> Unit {
    /**
     * Casts the stored receiver back to PlayerEngineItemImpl, which the constructor takes as that
     * type.
     */
    fun reportError(
        p0: String,
        p1: Throwable,
    ) = (receiver as PlayerEngineItemImpl).onThumbnailDownloadError(p0, p1)

    override fun invoke(
        p0: String,
        p1: Throwable,
    ) = reportError(p0, p1)

}
