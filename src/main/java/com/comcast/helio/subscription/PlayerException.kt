package com.comcast.helio.subscription

/** A fatal failure of the player itself (not of a load or a decoder); [exception] is the cause. */
class PlayerException(exception: Exception) : ErrorEvent(exception)
