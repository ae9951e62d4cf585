/*
 * Holds a nullable column span for each width class: compact, medium and expanded.
 */
package app.collections.ui

data class TileColumnSpan(val compact: Int?, val medium: Int?, val expanded: Int?)
