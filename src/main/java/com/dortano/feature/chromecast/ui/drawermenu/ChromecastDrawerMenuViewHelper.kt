/*
 * Picks which cast drawer-menu item to show from one snapshot of the cast state, and passes dialog
 * expansion on to an expand action. getDrawerMenu reads only the first cast state emitted. It then
 * asks for castable devices when disconnected, or checks playback when connected. Any other state
 * yields None.
 */
package com.dortano.feature.chromecast.ui.drawermenu

import app.playback.actions.CastableDevicesSource
import chromecast.IsChromecastPlayingMediaUseCase
import app.playback.actions.ExpandAction
import cast.ObserveCastStateUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

internal class ChromecastDrawerMenuViewHelper(
    private val setChromecastDialogExpandedUseCase: ExpandAction,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val getCastableDevicesUseCase: CastableDevicesSource,
    private val isChromecastPlayingMediaUseCase: IsChromecastPlayingMediaUseCase
) {
    fun setDialogExpanded(isExpanded: Boolean) {
        setChromecastDialogExpandedUseCase.invoke(ExpandAction.Params(isExpanded))
    }

    suspend fun getDrawerMenu(): DrawerMenuItem {
        // first() suspends until a state arrives and throws if the flow completes without
        // emitting.
        val state = observeCastStateUseCase().first()
        return when {
            // Disconnected is tested before connected, so it wins if both flags were set.
            state.isDisconnected -> {
                val devices = getCastableDevicesUseCase.execute()
                when {
                    devices.isNotEmpty() -> DrawerMenuItem.DevicesList
                    else -> DrawerMenuItem.None
                }
            }

            state.isConnected -> {
                // A null result (no emission) is treated like false, so DisconnectDevice is
                // offered.
                val isPlaying = isChromecastPlayingMediaUseCase().firstOrNull()
                when {
                    isPlaying == true -> DrawerMenuItem.None
                    else -> DrawerMenuItem.DisconnectDevice
                }
            }

            else -> DrawerMenuItem.None
        }
    }
}
