package com.sky.core.player.sdk.addon.ttml

import app.timedtext.events.TimedTextRange

/**
 * A timed event read from one TTML span; times stay the unparsed begin/end texts.
 */
open class TTMLEvent(
    override val startTime: String?,
    override val endTime: String?,
) : TimedTextRange(startTime, endTime)
