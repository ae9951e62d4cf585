package com.galratec.feature.courtsidelive.ui.timeout

import app.error2.AppError
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow

/**
 * Tracks players keyed by ViewId and reports those that stay in a pre-start state past a
 * configured delay. One timeout per ViewId; starting again replaces the earlier one.
 */
interface VelletixLivePlaybackTimeoutMonitor {
    
    
    // notify that a player has timed out
    data class TimeoutError(
        val viewId: ViewId,
        val itemId: String,
        val error: AppError
    )    
    
    // output - observe to see timeout errors
    fun getTimeoutErrors(): Flow<TimeoutError>
    
    // call to start monitoring a Player 
    fun startMonitoring(viewId: ViewId, itemId: String)
    
    // call to stop monitoring a player
    fun stopMonitoring(viewId: ViewId)
    
    // call to update the monitor on players state
    fun onPlayerStateChanged(viewId: ViewId, state: QueueState)
    
    // cancel any active players being monitored
    fun cancelAll()
}
