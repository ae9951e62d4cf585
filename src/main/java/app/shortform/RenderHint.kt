package app.shortform

/**
 * The sections payload's render hints have the atom feed's shape ([dto.RenderHint]).
 */
typealias RenderHint = dto.RenderHint
