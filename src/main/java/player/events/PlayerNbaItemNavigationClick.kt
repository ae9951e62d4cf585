/*
 * Declares a single-instance Trigger for the PlayerNbaItemNavigationClick player event.
 */
package player.events

import metrics.appstart.Trigger

internal data object PlayerNbaItemNavigationClick : Trigger
