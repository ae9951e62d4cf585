/*
 * Argument-free serializable route object that the player container graph uses as its start
 * destination.
 */
package app.player

import kotlinx.serialization.Serializable

@Serializable
data object PlayerFragmentRoute
