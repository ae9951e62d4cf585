/*
 * Builds the heartbeat wrapper. makeAdobeMediaHeartbeat forwards its arguments to a private
 * id-dispatched create. create puts the provider's channel and the downloaded-content flag into a
 * config map and asks the Adobe Media SDK for a tracker. It then wraps the provider, the tracker
 * and the resume flag in AdobeMediaHeartbeatWrapperImpl.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.Media
import dispatch.KeyProvider

public class AdobeMediaHeartbeatFactoryImpl : AdobeMediaHeartbeatFactory {
  // Routes a numeric member id (reduced by the key) to the matching implementation.
  private fun create(
    id: Int,
    vararg args: Any?,
  ): Any? {
    when (id % (0x4a65877e xor KeyProvider.key())) {
      3242 -> {
        val config = args[0] as AdobeMediaHeartbeatAnalyticsProvider
        val configuration = args[1] as AdobeMediaConfiguration
        val downloadedContent = args[2] as Boolean
        val resumePlay = args[3] as Boolean
        // Only these two keys are sent to Media.createTracker; the provider as a whole goes to the
        // wrapper instead.
        val config2 = hashMapOf<String, Any>(
          "config.channel" to config.channel,
          "config.downloadedcontent" to downloadedContent
        )
        val trackerConfig = Media.createTracker(config2)

        return AdobeMediaHeartbeatWrapperImpl(config, trackerConfig, resumePlay)
      }
    }
    return null
  }

  /**
   * The result of create is cast to the non-null wrapper type, so this call throws if create
   * returns null.
   */
  fun makeAdobeMediaHeartbeat(analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
      configuration: AdobeMediaConfiguration, isDownloadedContent: Boolean, resumePlay: Boolean):
      AdobeMediaHeartbeatWrapper = create(492042, analyticsProvider, configuration,
      isDownloadedContent,
      resumePlay) as AdobeMediaHeartbeatWrapper

  fun dispatch(id: Int, vararg args: Any?): Any? = create(id, *args)
}
