/*
 * Enumerates the four events named as triggers for an update.
 */
package app.asset2

public enum class UpdateTrigger {
  OnParentViewLoad,
  OnView,
  ViewHistoryUpdate,
  WatchlistUpdate,
}
