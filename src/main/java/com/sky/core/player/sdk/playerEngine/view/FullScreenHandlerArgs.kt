/*
 * Holds a nullable view and activity, plus a callback taking the new fullscreen state.
 */
package com.sky.core.player.sdk.playerEngine.view

import android.app.Activity
import android.view.View

data class FullScreenHandlerArgs(
    val view: View?,
    val parentActivity: Activity?,
    val onFullScreenChanged: (Boolean) -> Unit
)
