/*
 * Three-valued switch state that adds Indeterminate to plain on and off.
 */
package tristate

enum class TriState { On, Off, Indeterminate }
