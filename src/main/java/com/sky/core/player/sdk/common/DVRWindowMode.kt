package com.sky.core.player.sdk.common

/**
 * Describes the different modes of Digital Video Recording (DVR) window functionality available during live streaming.
 * The selected mode determines how much historical content viewers can access while watching a live broadcast.
 *
 * [DEFAULT] - Provides the standard DVR window.
 *
 * [EXTENDED] - Enables an extended DVR window.
 *
 * [INFINITE] - Offers unlimited DVR functionality.
 *
 * [GRADUAL] - Implements a progressive DVR window (handled internally).
 */
enum class DVRWindowMode {
    DEFAULT,
    EXTENDED,
    INFINITE,
    /**
     * Listed last among the modes, with no special handling shown here; an ordinal or name-based
     * lookup would reach it like the others.
     */
    GRADUAL // internal only
}
