/*
 * Declares a single-instance Trigger for the PlayerVeldaDorItemClick player event.
 */
package player.events

import metrics.appstart.Trigger

internal data object PlayerVeldaDorItemClick : Trigger
