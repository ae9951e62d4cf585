/*
 * Holds the options for one playback session, each defaulted so callers set only the ones they
 * need.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.JourneyContext
import java.util.UUID

/**
 * Each new instance gets a fresh random sessionId, while copy() keeps the existing one unless it
 * is passed in.
 */
data class OvpSessionData constructor(
    val pin: String? = null,
    val isPinOverride: Boolean = false,
    val coppa: Boolean = false,
    val language: String? = null,
    val activeTerritory: String? = null,
    val journeyContext: JourneyContext? = null,
    val hardware: String? = null,
    val personaParentalControlRating: Int? = null,
    val sessionId: UUID = UUID.randomUUID(),
)
