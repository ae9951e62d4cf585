/*
 * Declares callbacks for ad break data being received and updated, for the start and end of breaks
 * and single ads, for skipped ads, and for errors. Every callback has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.sky.core.player.sdk.ads

import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.common.ads.AdData
import com.sky.core.player.common.error.AdInsertionException
import com.sky.core.player.sdk.exception.PlayerError

public interface AdListener {
  public open fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
  }
  public open fun onAdBreakDataUpdated(adBreaks: List<AdBreakData>) {
  }
  public open fun onAdBreakError(error: PlayerError, adBreak: AdBreakData) {
  }
  public open fun onAdBreakStarted(adBreak: AdBreakData) {
  }
  public open fun onAdBreakEnded(adBreak: AdBreakData) {
  }
  public open fun onAdStarted(ad: AdData, adBreak: AdBreakData) {
  }
  public open fun onAdEnded(ad: AdData, adBreak: AdBreakData) {
  }
  public open fun onAdSkipped(ad: AdData, adBreak: AdBreakData) {
  }
  /**
   * Insertion failures arrive here as an AdInsertionException, separate from the PlayerError that
   * onAdBreakError reports for one break.
   */
  public open fun onAdInsertionException(exception: AdInsertionException) {
  }
}
