/*
 * Pairs a badge's visible text with its spoken accessibility description.
 */
package cyviza

data class CyviZaLabels(val label: String, val accessibilityLabel: String)
