/*
 * Connection type at the start of playback, each carrying its name as a string.
 */
package com.sky.core.player.addon.common.session

enum class InitialConnection(val type: String) {
    MOBILE("MOBILE"),
    WIFI("WIFI"),
}
