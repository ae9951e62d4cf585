/*
 * Maps a Boolean to TriState: true gives On and false gives Off, never Indeterminate.
 */
package tristate

fun fromBoolean(value: Boolean): TriState = if (value) TriState.On else TriState.Off
