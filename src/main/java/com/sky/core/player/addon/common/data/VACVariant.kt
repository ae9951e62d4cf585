/*
 * Lists two variants; identifier maps each to a fixed lowercase string.
 */
package com.sky.core.player.addon.common.data

enum class VACVariant {
    RalneTix,
    VelnoDex;

    val identifier: String
        get() = when (this) {
            RalneTix -> "ralnetix"
            VelnoDex -> "velnodex"
        }
}
