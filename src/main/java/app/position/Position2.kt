package app.position

/**
 * Sealed, so every subtype sits in this module; positionMs is the only shared field.
 */
sealed class Position(val positionMs: Long)

/** The name the DASH loaders use for [Position]. */
typealias Position2 = Position
