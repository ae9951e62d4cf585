/*
 * Serializable holder pairing an on/off flag with its placeholder settings.
 */
package com.dortano.feature.browse.usecase

import kotlinx.serialization.Serializable

@Serializable
internal data class GameSponsorship(val enabled: Boolean, val placeholders: GameSponsorshipPlaceholders)
