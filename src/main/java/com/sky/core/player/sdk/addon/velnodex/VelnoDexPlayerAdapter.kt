/*
 * Turns player callbacks into calls on the injected source. Timed metadata tags are read by key,
 * trimmed and passed on. Player state changes map to stop, pause, play or buffering with the
 * position. Position updates become current-time updates.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.internal.data.CommonPlayerState
import com.sky.core.player.addon.common.playout.CommonTimedMetaData
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Forwards player state, position and timed metadata to the [VelnoDexPlayerAdapterSourceInterface].
 */
internal class VelnoDexPlayerAdapter(injector: DI) : VelnoDexPlayerAdapterInterface {
    /**
     * Kodein resolves this on first access, so the binding must exist before the first callback
     * arrives.
     */
    private val playerAdapterSource: VelnoDexPlayerAdapterSourceInterface by injector.instance()
    private var session: VelnoDexSessionInterface? = null

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // Each tag value loses its first character before it is forwarded, and a missing tag
        // reaches the source as null.
        val mediaId = timedMetaData.getString("YMID")?.drop(1)
        val sequence = timedMetaData.getString("YSEQ")?.drop(1)
        val type = timedMetaData.getString("YTYP")?.drop(1)
        val duration = timedMetaData.getString("YDUR")?.drop(1)
        val programId = timedMetaData.getString("YPRG")?.drop(1)
        playerAdapterSource.notifyTimedMetaData(mediaId, sequence, type, duration, programId)
    }

    override fun onStateChanged(state: CommonPlayerState, position: Int) {
        // Only these four states are forwarded; any other state is dropped without a call.
        when (state) {
            CommonPlayerState.STOPPED -> playerAdapterSource.stop(position)
            CommonPlayerState.PAUSED -> playerAdapterSource.pause(position)
            CommonPlayerState.PLAYING -> playerAdapterSource.play(position)
            CommonPlayerState.BUFFERING -> playerAdapterSource.buffering(position)
            else -> {
                // Do Nothing
            }
        }
    }

    override fun playerAdapterSource(): VelnoDexPlayerAdapterSourceInterface = playerAdapterSource

    override fun setVelnoDexSession(session: VelnoDexSessionInterface) {
        playerAdapterSource.setVelnoDexSession(session)
        this.session = session
    }

    override fun updatePlayerPosition(position: Int) {
        playerAdapterSource.updateCurrentTime(position)
    }
}
