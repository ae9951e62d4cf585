/*
 * Two bare constants, Adobe and Freewheel, with no fields or behavior.
 */
package com.sky.core.player.addon.common.data

enum class ObfuscatedPersonaId {
    Adobe,
    Freewheel
}
