/*
 * Pairs a read-only label string with an enabled flag.
 */
package app.appinfo

interface FlaggedLabel {
    val label: String
    val isEnabled: Boolean
}
