/*
 * Predicate that is true only for ExoPlayer EventMessage values; null gives false.
 */
package com.sky.core.player.sdk.ttml

import com.google.android.exoplayer2.metadata.emsg.EventMessage

internal object EventMessageFilter : (Any?) -> Boolean {
    override operator fun invoke(value: Any?): Boolean = value is EventMessage
}
