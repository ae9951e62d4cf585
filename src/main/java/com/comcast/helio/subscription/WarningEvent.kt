package com.comcast.helio.subscription

/** A recoverable problem (codec, audio sink or memory limits); playback goes on. */
class WarningEvent(val eventTime: HelioEventTime?, exception: Exception) : ErrorEvent(exception)
