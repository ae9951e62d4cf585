/*
 * Wraps a SessionNonLinear so the add-on can read its state, duration, URL, result code and ad
 * breaks, shut it down and attach listeners through SessionWrapperInterface. Every public member
 * passes a fixed key, plus any arguments, to accessSession. accessSession reduces the key by a
 * modulus derived from KeyProvider.createKey() and runs the matching branch; a key that matches no
 * branch returns null. The analytics listener registered by addAnalyticListener is kept in the
 * listener field, so shutDown can remove it from the session's listeners.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.SessionNonLinear
import com.velnodex.android.hls.analytic.advert.AdBreak
import com.velnodex.android.xml.`PausePoller$1`
import dispatch.KeyProvider

internal class SessionWrapperVod(session: SessionNonLinear) :
  SessionWrapperInterface {

  private val sessionField: SessionNonLinear = session

  val session: SessionNonLinear
    get() = accessSession(580451) as SessionNonLinear

  // Selects the member by the method key reduced with the runtime modulus.
  private fun accessSession(method: Int, vararg args: Any?): Any? = when (method % (0x4a65877e xor KeyProvider.createKey())) {
    // True only while the session's state is exactly INITIALISED.
    3044 -> sessionField.mState == Session.State.INITIALISED
    2444 -> sessionField.mDuration.toLong()
    2229 -> sessionField.mPlayerUrl
    2327 -> sessionField.mResultCode
    1434 -> sessionField.mAdBreaks.size
    // Unwraps the ad break through get() and searches the session's list for that raw AdBreak, so
    // indexOf gives -1 when the break does not belong to this session.
    1433 -> sessionField.mAdBreaks.indexOf((args[0] as VelnoDexAdBreak).get())
    1454 -> buildOverAdBreaks(sessionField.mAdBreaks, args[0] as VelnoDexSessionInterface)
    // Shutdown runs only when the state is INITIALISED; in any other state the chain yields null
    // and nothing happens. After shutdown, the underlying object of the stored listener is removed
    // from mListeners, if one was registered.
    5566 -> sessionField.mState.let { if (it == Session.State.INITIALISED) sessionField else null }
      ?.run {
      shutdown()
      listener?.get()?.let {
        mListeners.remove(it)
      }
    }
    // A listener that is not a VelnoDexAnalyticsListener is ignored without error and is not stored
    // for later removal.
    389 -> (args[0] as? VelnoDexAnalyticsListener)?.let {
      sessionField.mListeners.add(it.get())
      listener = it
    }
    // The adapter's source must be a VelnoDexPlayerAdapterSource or the cast throws; player state
    // changes are then forwarded to a PausePoller$1 built on this session.
    5389 ->
      ((args[0] as VelnoDexPlayerAdapterInterface).playerAdapterSource() as VelnoDexPlayerAdapterSource)
        .playerStateSource
        .addListener(`PausePoller$1`(sessionField, 1))
    1 -> sessionField
    else -> null
  }

  override val isInitialised: Boolean
    get() = accessSession(137464) as Boolean
  override val streamDuration: Long
    get() = accessSession(20774) as Long
  override val playerUrl: String
    get() = accessSession(466589) as String
  override val resultCode: Int
    get() = accessSession(142857) as Int
  override val adBreaksCount: Int
    get() = accessSession(575774) as Int

  /**
   * Returns -1 when the break is not in this session's list.
   */
  override fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak) =
    accessSession(184733, velnoDexAdBreak) as Int

  /**
   * Converts every ad break of the session, in the order the session's collection iterates.
   */
  override fun getAdvertsData(session: VelnoDexSessionInterface): List<AdBreakData> =
    accessSession(502474, session) as List<AdBreakData>

  override fun shutDown() {
    accessSession(158316)
  }

  override fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface) {
    accessSession(208129, listener)
  }

  override fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface) {
    accessSession(109259, adapter)
  }

  /**
   * Set by addAnalyticListener and read at shutdown. A later registration replaces this reference,
   * so only the most recently added listener is removed from mListeners when the session shuts
   * down.
   */
  private var listener: VelnoDexAnalyticsListener? = null

  /**
   * Wraps each raw AdBreak in VelnoDexAdBreakImpl before converting it, so durations and positions
   * come from that wrapper.
   */
  private fun buildOverAdBreaks(adBreaks: Collection<AdBreak>, session: VelnoDexSessionInterface) =
    adBreaks.map { velnoDexAdBreakToAdBreakData(VelnoDexAdBreakImpl(it), session) }

  /**
   * Forwards any key and arguments to accessSession unchanged, so callers get the same reduction
   * and the same null for unmatched keys.
   */
  fun dispatch(method: Int, vararg args: Any?) = accessSession(method, *args)
}
