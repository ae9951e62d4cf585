/*
 * Modes for ComScoreConfiguration: STANDARD is the default, and Builder selects AUDITEL.
 */
package com.sky.core.player.sdk.addon.comScore

import sn0.e_2

@e_2
enum class ComScoreMode {
    STANDARD,
    AUDITEL,
}
