/*
 * Illegal-state exception whose data-class equality compares messages.
 */
package com.sky.core.player.sdk.exception

internal data class WrongThreadException(override val message: String) : IllegalStateException(message)
