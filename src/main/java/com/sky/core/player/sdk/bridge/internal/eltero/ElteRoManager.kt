package com.sky.core.player.sdk.bridge.internal.eltero

/**
 * Interface for the manager handling live preroll functionality.
 */
internal interface ElteRoManager
