/*
 * Declares a single-instance Trigger for the player's binge start event.
 */
package player.events

import metrics.appstart.Trigger

internal data object PlayerBingeStart : Trigger
