package app.catalog2

/**
 * The catalogue models carry the render hints of [app.catalog.model.RenderHint] under this name.
 */
typealias RenderHint = app.catalog.model.RenderHint
