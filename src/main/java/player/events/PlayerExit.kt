/*
 * Declares a single-instance Trigger for the player's exit event, with no data.
 */
package player.events

import metrics.appstart.Trigger

internal data object PlayerExit : Trigger
