package events

import metrics.appstart.Trigger

/**
 * Stateless marker trigger published on the event hub when a browse tile is clicked.
 */
data object BrowseTileClicked : Trigger
