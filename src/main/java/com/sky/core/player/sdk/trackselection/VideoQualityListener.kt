/*
 * Declares a sealed listener type for video quality.
 */
package com.sky.core.player.sdk.trackselection

sealed interface VideoQualityListener
