/*
 * Selects which HUD variant the drawer shows; ChromecastDrawerState defaults to None.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

enum class ChromecastHudType {
    Vod,
    Sle,
    Linear,
    VodChannel,
    Preview,
    Playlist,
    None,
}
