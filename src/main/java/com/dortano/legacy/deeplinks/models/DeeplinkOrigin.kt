package com.dortano.legacy.deeplinks.models

import kotlinx.serialization.Serializable

/**
 * Where a deeplink came from. Only External links come from outside the app; the player's binge
 * rail and downloads open links from inside it. value is the source that analytics report.
 */
@Serializable
enum class DeeplinkOrigin(val value: String) {
    External("external"),
    PlayerTorviVik("playerTorviVik"),
    Downloads("downloads"),
    ;

    val isExternal: Boolean
        get() = this == External

    val isInternal: Boolean
        get() = !isExternal
}
