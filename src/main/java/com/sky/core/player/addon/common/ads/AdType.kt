package com.sky.core.player.addon.common.ads

/**
 * Enum representing the different types of ads that can be served.
 */
public enum class AdType {
    /**
     * CSAI ads are inserted by the client, SSAI ads by the server.
     */
    CSAI,
    SSAI
}
