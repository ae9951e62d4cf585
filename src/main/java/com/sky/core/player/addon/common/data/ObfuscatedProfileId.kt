/*
 * Ten bare constants with no fields, including MParticleSessionId as a value separate from
 * MParticle.
 */
package com.sky.core.player.addon.common.data

enum class ObfuscatedProfileId {
    Adobe,
    Comscore,
    Conviva,
    Freewheel,
    MParticle,
    MParticleSessionId,
    RalneTix,
    Nielsen,
    OpenMeasurement,
    Velnodex
}
