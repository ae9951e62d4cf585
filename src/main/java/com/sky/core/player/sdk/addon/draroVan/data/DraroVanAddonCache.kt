/*
 * Holds one read-only snapshot of session, playout, asset, user and playback state for an addon,
 * with a nested builder that gathers these values one setter at a time. Each setter stores its
 * value and returns the same builder, so calls can be chained before build() turns the current
 * values into a snapshot.
 */
package com.sky.core.player.sdk.addon.draroVan.data

import time.ChangeFlags
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.session.SessionMetadata
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.ISessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata

/**
 * As a data class, two snapshots are equal only when all eleven fields are equal, and copy() can
 * derive a changed snapshot without the builder.
 */
data class DraroVanAddonCache(
   val sessionItem: ISessionItem?,
   val sessionOptions: SessionOptions?,
   val userMetadata: UserMetadata?,
   val sessionMetadata: SessionMetadata?,
   val playoutResponse: PlayoutResponse?,
   val assetMetadata: AssetMetadata?,
   val currentTime: ChangeFlags?,
   val bitrateBps: Int,
   val droppedFrames: Int,
   val frameRate: Float,
   val audioTrack: AudioTrackMetaData?,
) {

   /**
    * Nullable fields start as null and numeric ones at zero, so build() with no setters yields a
    * snapshot of nulls, 0, 0 and 0f.
    */
   data class Builder(
      private var sessionItem: ISessionItem? = null,
      private var sessionOptions: SessionOptions? = null,
      private var userMetadata: UserMetadata? = null,
      private var sessionMetadata: SessionMetadata? = null,
      private var playoutResponse: PlayoutResponse? = null,
      private var assetMetadata: AssetMetadata? = null,
      private var currentTime: ChangeFlags? = null,
      private var bitrateBps: Int = 0,
      private var droppedFrames: Int = 0,
      private var frameRate: Float = 0f,
      private var audioTrack: AudioTrackMetaData? = null,
   ) {

      /**
       * This setter and those for session metadata and playout response take non-null arguments,
       * so these fields cannot be reset to null through setters.
       */
      fun setSessionItem(sessionItem: ISessionItem) = apply { this.sessionItem = sessionItem }

      fun setSessionOptions(sessionOptions: SessionOptions?) =
         apply { this.sessionOptions = sessionOptions }

      fun setUserMetadata(userMetadata: UserMetadata?) =
         apply { this.userMetadata = userMetadata }

      fun setSessionMetadata(sessionMetadata: SessionMetadata) =
         apply { this.sessionMetadata = sessionMetadata }

      fun setPlayoutResponse(playoutResponse: PlayoutResponse) =
         apply { this.playoutResponse = playoutResponse }

      fun setAssetMetadata(assetMetadata: AssetMetadata?) =
         apply { this.assetMetadata = assetMetadata }

      fun setCurrentTime(currentTime: ChangeFlags?) =
         apply { this.currentTime = currentTime }

      /**
       * Numeric setters do no range checks, so a negative value is stored unchanged.
       */
      fun setBitrateBps(bitrateBps: Int) = apply { this.bitrateBps = bitrateBps }

      fun setDroppedFrames(droppedFrames: Int) = apply { this.droppedFrames = droppedFrames }

      fun setFrameRate(frameRate: Float) = apply { this.frameRate = frameRate }

      fun setAudioTrack(audioTrack: AudioTrackMetaData?) =
         apply { this.audioTrack = audioTrack }

      /**
       * Each call reads the builder's current values, so the builder can be reused, and later
       * setter calls do not alter snapshots already built.
       */
      fun build() = DraroVanAddonCache(
         sessionItem, sessionOptions, userMetadata,
         sessionMetadata, playoutResponse, assetMetadata,
         currentTime, bitrateBps, droppedFrames, frameRate, audioTrack
      )
   }
}
