package com.dortano.player.ui

/**
 * Implemented in several packages (string ids, player surfaces, vertical video items), so it is
 * not sealed.
 */
interface ViewId
