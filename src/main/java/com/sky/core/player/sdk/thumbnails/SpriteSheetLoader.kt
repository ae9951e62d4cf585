/*
 * A suspending contract that fetches a sprite sheet bitmap by URL, possibly returning null;
 * implementers must also be closeable.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.Closeable

@Instrumented
interface SpriteSheetLoader : Closeable {
    suspend fun loadSheet(segmentSheetUrl: String): Bitmap?
}
