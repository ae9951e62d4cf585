/*
 * Pairs a text label with a value of any type.
 */
package app.position

interface PositionSource {
    val label: String
    val value: Any
}
