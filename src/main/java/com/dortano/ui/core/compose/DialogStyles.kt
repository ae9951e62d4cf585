package com.dortano.ui.core.compose

/**
 * Window styles for dialog fragments; [fullScreen] covers the whole screen with no title bar
 * (the platform's full-screen theme).
 */
object DialogStyles {
    @JvmField
    val fullScreen: Int = android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
}
