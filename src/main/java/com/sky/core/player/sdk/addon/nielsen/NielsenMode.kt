package com.sky.core.player.sdk.addon.nielsen

import settings.ModeSettings

/**
 * Defines the supported operation modes for the Nielsen SDK integration.
 */
sealed interface NielsenMode {

  /**
   * [NielsenMode] implementation without mode settings.
   */
  class DisabledMode : NielsenMode {
    /**
     * Always null, so this mode never supplies mode settings.
     */
    fun settings(): ModeSettings? = null
  }

  /**
   * [NielsenMode] implementation that enables standard Nielsen tracking.
   */
  data object Regular : NielsenMode
}
