/*
 * Enum with two plain constants, Adobe and Freewheel, carrying no fields or behaviour.
 */
package com.sky.core.player.sdk.common.data

enum class ObfuscatedPersonaId {
    Adobe,
    Freewheel
}
