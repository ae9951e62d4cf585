package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.StreamKey

/**
 * Turns a stream key into its string form, typed as a CharSequence so it fits as the transform
 * when keys are joined into text.
 */
internal object StreamKeyToStringLambda : (StreamKey) -> CharSequence {
    override fun invoke(streamKey: StreamKey): CharSequence = streamKey.toString()
}
