package com.sky.core.player.sdk.addon.nielsen

import addon.ads.NamedAddon
import app.nielsen.createAddon as createNielsenAddon
import app.nielsen.NielsenWrapper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.common.ovp.PlaybackType
import org.kodein.di.DI
import org.kodein.di.direct

/**
 * Configuration for the Nielsen Analytics Addon.
 *
 * Specifies how the Nielsen SDK should be initialized and behave during runtime.
 *
 * @param appId The app identifier used by Nielsen.
 * @param sfcode The sfcode associated with the Nielsen integration.
 * @param mode Defines the operating mode ([NielsenMode.Regular]) of the Nielsen SDK.
 * @param customSegment Optional custom metadata segment to include in Nielsen tracking.
 * @param enableNielsenTrackingPerPlaybackType List of playback types for which tracking is enabled.
 */
@Instrumented
data class NielsenConfiguration(
  val appId: String,
  val sfcode: String,
  val mode: NielsenMode = NielsenMode.Regular,
  val customSegment: String? = null,
  val enableNielsenTrackingPerPlaybackType: List<PlaybackType> = emptyList()
) : NamedAddon {

  /**
   * Declared as var, so the name reported by the configuration can be reassigned after
   * construction.
   */
  override var addonName = AddonName.Nielsen

  /**
   * Starts null and is not set anywhere in this class; it sits outside the constructor, so data
   * class equals, hashCode and copy ignore it.
   */
  internal var nielsenWrapper: NielsenWrapper? = null

  /**
   * Returns true if Nielsen tracking is enabled for the specified playback type.
   *
   * @param playbackType The playback type to evaluate.
   * @return true if the type is included in [enableNielsenTrackingPerPlaybackType].
   */
  internal fun isNielsenTrackingEnableForPlaybackType(playbackType: PlaybackType) =
          enableNielsenTrackingPerPlaybackType.contains(playbackType)

  /**
   * Passes this configuration itself to the factory, so the addon sees any later changes to its
   * var fields.
   */
  override fun createAddon(di: DI): Addon {
    return createNielsenAddon(di.direct, this)
  }
}
