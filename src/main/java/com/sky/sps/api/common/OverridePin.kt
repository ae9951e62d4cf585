package com.sky.sps.api.common

/**
 * Override PIN mode.
 */
object OverridePin : SpsPinMode()
