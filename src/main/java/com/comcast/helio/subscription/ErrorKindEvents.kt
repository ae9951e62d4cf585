package com.comcast.helio.subscription

/** A source (loading) error behind a player error. */
class ExceptionEvent2(exception: Exception) : ErrorEvent(exception)

/** An unexpected runtime error behind a player error. */
class UnexpectedExceptionEvent(exception: Exception) : ErrorEvent(exception)

/** A player error that named no error or an unknown type. */
class InvalidErrorTypeEvent(exception: Exception) : ErrorEvent(exception)

/** A player error that is not one of Media3's typed playback errors, carried whole. */
class UnknownErrorEvent(exception: Exception) : ErrorEvent(exception)
