package app.player3

import com.sky.core.player.sdk.common.PlaybackTrigger
import java.util.UUID

/**
 * Holds data associated with this particular playback session.
 * @param pin parental control pin
 * @param isPinOverride if the parental pin has to be overridden and a new pin has to be issued
 * @param coppa indicates if the session is subject to COPPA
 * @param language the preferred language of the user in this session
 * @param activeTerritory the active territory of the user
 * @param journeyContext the journey context
 * @param hardware the hardware of the device
 */
data class OvpSessionData(
    val pin: String? = null,
    val isPinOverride: Boolean = false,
    val coppa: Boolean = false,
    val language: String? = null,
    val activeTerritory: String? = null,
    val journeyContext: PlaybackTrigger? = null,
    val hardware: String? = null,
    val personaParentalControlRating: Int? = null,
    val sessionId: UUID = UUID.randomUUID()
)
