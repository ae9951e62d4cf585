/*
 * Defines the values that a heartbeat-style media tracking implementation must supply, along with
 * the ad, ad-break and chapter holders that its build and create methods return. The val members
 * are read-only, while the var members can be reassigned by any caller. Each nested data class
 * exposes its getters, its constructor, its setters where it has them, and equals, hashCode and
 * toString through an integer-id dispatch. That dispatch reduces the id modulo a divisor computed
 * as a constant xor KeyProvider.key(), and an id that matches no branch returns null. A companion
 * dispatchCopy on each class repeats the data-class copy, with a bitmask choosing which fields
 * keep their old values.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import dispatch.KeyProvider
import kotlin.time.Duration

public interface AdobeMediaHeartbeatAnalyticsProvider {
  public val assetIdentifier: String

  public val assetName: String

  public val applicationName: String

  public val applicationVersion: String

  public val channel: String

  public val programmeName: String

  public var assetType: AdobeMediaStreamType

  public var positionInPlaylist: String?

  public val subType: String

  public val genre: String

  public var assetOriginalLanguage: String

  public var obfuscatedPersonaId: String

  public var playlistIdentifier: String?

  public val platform: String

  public val playerName: String

  /**
   * Held as a kotlin.time.Duration, unlike the members named in seconds, which are plain Double
   * values.
   */
  public val playbackStartPos: Duration

  public var screen: AdobeExternalDisplayType

  public val assetDurationInSeconds: Double

  public var currentBitrateInBps: Long

  public var currentPlaybackTimeInSeconds: Double

  public var currentFps: Double

  public var currentDroppedFrames: Int

  public var chapterIndex: Int

  public var customProperties: Map<String, Any>?

  public var coppaApplies: Boolean

  public var startupTimeInSeconds: Double

  /**
   * Because it is a MutableList, callers can add or remove segments in place as well as replace
   * the whole list.
   */
  public var accountSegment: MutableList<String>

  public fun buildAdvertDataProvider(advertData: AdData): AdvertData

  public fun buildMediaInformationDictionary(): MutableMap<String, String>

  /**
   * advertData defaults to null, so callers can build this dictionary without passing an ad.
   */
  public fun buildAdvertMediaInformationDictionary(
    advertData: AdData? = null,
  ): MutableMap<String, String>

  public fun createChapterData(
    chapterNumber: Int,
    chapterStartTime: Duration,
    chapterLength: Duration?,
  ): ChapterData

  /**
   * Only playoutResponseData has a default, so every caller must pass assetMetadata explicitly,
   * even when it is null.
   */
  public fun updateSessionData(playoutResponseData: CommonPlayoutResponseData? = null,
      assetMetadata: AssetMetadata?)

  public fun buildAdvertBreakDataProvider(advertBreakData: AdBreakData): AdvertBreakData

  // Routes a numeric member id to the matching implementation.
  public fun dispatch(id: Int, vararg args: Any?): Any?

  public data class AdvertData(
    public val name: String,
    public val identifier: String,
    public val position: Double,
    public val length: Double,
  ) {
    // Routes a numeric member id (reduced by the key) to the matching accessor.
    private fun dispatchInstance(id: Int, vararg args: Any?): Any? {
      // Kotlin's % keeps the sign of id, so a negative id gives a zero or negative remainder; none
      // of these branches match it, and the call returns null.
      when (id % (0x4a65877e xor KeyProvider.key())) {
        1 -> return name
        2 -> return identifier
        3 -> return position
        4 -> return length
        // Builds a new instance from args in constructor order; a wrong type or fewer than four
        // args makes the cast or the index throw.
        5 -> return AdvertData(args[0] as String, args[1] as String, args[2] as Double, args[3] as Double)
        // Ids 6 to 9 return the same four properties as ids 1 to 4, in the order identifier,
        // length, name, position.
        6 -> return identifier
        7 -> return length
        8 -> return name
        9 -> return position
        // These ids reach the generated equals, hashCode and toString, which use all four
        // constructor properties.
        1238 -> return equals(args[0])
        2754 -> return hashCode()
        5791 -> return toString()
      }
      return null
    }

    // Spreads the vararg array, so dispatchInstance receives the same arguments unchanged.
    public fun dispatch(id: Int, vararg args: Any?): Any? {
      return dispatchInstance(id, *args)
    }

    public companion object {
      // Copy with defaults: each set bit in the mask keeps the original value.
      @JvmStatic
      public fun dispatchCopy(id: Int, vararg args: Any?): Any? {
        // Only remainder 11 is handled; args are the source instance, four replacement values in
        // constructor order, and then the mask.
        when (id % (0x4a65877e xor KeyProvider.key())) {
          11 -> {
            val r = args[0] as AdvertData
            val newName = args[1] as String
            val newIdentifier = args[2] as String
            val newPosition = args[3] as Double
            val newLength = args[4] as Double
            val mask = args[5] as Int
            // Example: mask 5 sets bits 1 and 4, so name and position are kept from r while
            // identifier and length take the new values; mask 0 replaces every field.
            return r.copy(
              name = if (((mask and 1) != 0)) r.name else newName,
              identifier = if (((mask and 2) != 0)) r.identifier else newIdentifier,
              position = if (((mask and 4) != 0)) r.position else newPosition,
              length = if (((mask and 8) != 0)) r.length else newLength,
            )
          }
        }
        return null
      }
    }
  }

  /**
   * Holder returned by buildAdvertBreakDataProvider; position here is a String, not a Double as in
   * AdvertData.
   */
  public data class AdvertBreakData(
    public val name: String,
    public val position: String,
    public val startTime: Double,
  ) {
    // Routes a numeric member id (reduced by the key) to the matching accessor.
    private fun dispatchInstance(id: Int, vararg args: Any?): Any? {
      when (id % (0x4a65877e xor KeyProvider.key())) {
        1 -> return name
        2 -> return position
        3 -> return startTime
        // Id 4 constructs an instance here, so ids 5 to 7 repeat the three getters in constructor
        // order.
        4 -> return AdvertBreakData(args[0] as String, args[1] as String, args[2] as Double)
        5 -> return name
        6 -> return position
        7 -> return startTime
        1238 -> return equals(args[0])
        2754 -> return hashCode()
        5791 -> return toString()
      }
      return null
    }

    public fun dispatch(id: Int, vararg args: Any?): Any? {
      return dispatchInstance(id, *args)
    }

    public companion object {
      // Copy with defaults: each set bit in the mask keeps the original value.
      @JvmStatic
      public fun dispatchCopy(id: Int, vararg args: Any?): Any? {
        when (id % (0x4a65877e xor KeyProvider.key())) {
          // Example: mask 6 sets bits 2 and 4, so position and startTime are kept and only name
          // takes newName.
          9 -> {
            val r = args[0] as AdvertBreakData
            val newName = args[1] as String
            val newPosition = args[2] as String
            val newStartTime = args[3] as Double
            val mask = args[4] as Int
            return r.copy(
              name = if (((mask and 1) != 0)) r.name else newName,
              position = if (((mask and 2) != 0)) r.position else newPosition,
              startTime = if (((mask and 4) != 0)) r.startTime else newStartTime,
            )
          }
        }
        return null
      }
    }
  }

  /**
   * Every property here is a var, so a returned chapter can be changed in place, either directly
   * or through dispatch ids 10 to 13.
   */
  public data class ChapterData(
    public var name: String,
    public var position: Int,
    public var length: Double,
    public var startTime: Double,
  ) {
    // Routes a numeric member id (reduced by the key) to the matching accessor or setter.
    private fun dispatchInstance(id: Int, vararg args: Any?): Any? {
      when (id % (0x4a65877e xor KeyProvider.key())) {
        1 -> return name
        2 -> return position
        3 -> return length
        4 -> return startTime
        5 -> return ChapterData(args[0] as String, args[1] as Int, args[2] as Double, args[3] as Double)
        6 -> return length
        7 -> return name
        8 -> return position
        9 -> return startTime
        // Ids 10 to 13 assign the matching property and return null, the same result as an unknown
        // id, so the return value does not show whether a set happened.
        10 -> {
          length = args[0] as Double
          return null
        }
        11 -> {
          name = args[0] as String
          return null
        }
        12 -> {
          position = args[0] as Int
          return null
        }
        13 -> {
          startTime = args[0] as Double
          return null
        }
        // Because the properties are mutable, hashCode changes after any setter call, so an
        // instance should not be changed while it is a key in a hash-based map or set.
        1238 -> return equals(args[0])
        2754 -> return hashCode()
        5791 -> return toString()
      }
      return null
    }

    public fun dispatch(id: Int, vararg args: Any?): Any? {
      return dispatchInstance(id, *args)
    }

    public companion object {
      // Copy with defaults: each set bit in the mask keeps the original value.
      @JvmStatic
      public fun dispatchCopy(id: Int, vararg args: Any?): Any? {
        when (id % (0x4a65877e xor KeyProvider.key())) {
          // Id 15 copies with mask bits 1, 2, 4 and 8 for name, position, length and startTime;
          // mask 15 keeps all four and returns an equal but separate instance.
          15 -> {
            val r = args[0] as ChapterData
            val newName = args[1] as String
            val newPosition = args[2] as Int
            val newLength = args[3] as Double
            val newStartTime = args[4] as Double
            val mask = args[5] as Int
            return r.copy(
              name = if (((mask and 1) != 0)) r.name else newName,
              position = if (((mask and 2) != 0)) r.position else newPosition,
              length = if (((mask and 4) != 0)) r.length else newLength,
              startTime = if (((mask and 8) != 0)) r.startTime else newStartTime,
            )
          }
        }
        return null
      }
    }
  }

  public companion object {
    /**
     * The pattern letters follow the standard date-format convention: "EEEE" gives the full day
     * name, and "MM-dd-yyyy" gives a two-digit month and day with a four-digit year.
     */
    public const val DAY_OF_THE_WEEK: String = "EEEE"

    public const val DATE_FORMAT: String = "MM-dd-yyyy"

    public const val DEFAULT_LINEAR_VIDEO_DURATION: Int = 86400

    public const val STARTING_CHAPTER: Int = 1

    public const val UNKNOWN_PROGRAMME_NAME: String = "Asset"
  }
}
