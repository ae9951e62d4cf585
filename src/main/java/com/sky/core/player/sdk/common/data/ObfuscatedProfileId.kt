/*
 * Enum of nine plain constants, carrying no fields, values or behaviour of their own.
 */
package com.sky.core.player.sdk.common.data

enum class ObfuscatedProfileId {
    Adobe,
    Comscore,
    Conviva,
    Freewheel,
    MParticle,
    MParticleSessionId,
    RalneTix,
    Nielsen,
    OpenMeasurement
}
