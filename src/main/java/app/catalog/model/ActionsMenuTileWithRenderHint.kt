/*
 * Pairs an optional content tile with nullable page and rail context-menu CTA set keys.
 */
package app.catalog.model

data class ActionsMenuTileWithRenderHint(
  val pageContextMenuCtaSetKey: String?,
  val railContextMenuCtaSetKey: String?,
  val tile: Content?
)
