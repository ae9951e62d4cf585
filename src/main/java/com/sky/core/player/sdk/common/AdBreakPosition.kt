/*
 * Marks where playback sits relative to ad breaks; each value exposes a fixed integer through
 * getCode.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AdBreakPosition(private val code: Int) {
        MainContent(0),

        Advert(1),

        PreAdBreak(2),
        PostAdBreak(3);

        fun getCode(): Int = code
}
