/*
 * Value holder for a display's name, state text and integer flags.
 */
package com.sky.core.player.addon.common.playout

public data class DisplayProperties(val name: String, val state: String, val flags: Int)
