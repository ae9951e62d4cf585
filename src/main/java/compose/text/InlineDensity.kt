/*
 * Stores a density and a font scale together in one Long, so the value class is passed around as a
 * primitive rather than as an object holding two floats. The density and font scale getters read
 * their float back from the raw bits in one half of the Long. The font scale bits are masked
 * before the OR so that a value with its sign bit set cannot fill the high half through sign
 * extension. For example, density 2.0f and font scale 1.0f pack to 0x400000003F800000.
 */
package compose.text

import ui.unit.Density

@JvmInline
value class InlineDensity private constructor(val packedValue: Long) {

    constructor(density: Float, fontScale: Float) : this(pack(density, fontScale))

    constructor(density: Density) : this(density.getDensity(), density.getFontScale())

    val density: Float
        get() = getDensity(packedValue)

    val fontScale: Float
        get() = getFontScale(packedValue)

    override fun toString(): String = toStringImpl(packedValue)

    companion object {

        // Both halves hold NaN bits; because equality compares packedValue, Unspecified still
        // equals itself even though NaN never equals NaN.
        val Unspecified = InlineDensity(Float.NaN, Float.NaN)
    }
}

// Density in the high 32 bits, font scale in the low 32 bits.
private fun pack(density: Float, fontScale: Float) =
    (density.toRawBits().toLong() shl 32) or (fontScale.toRawBits().toLong() and 0xffffffffL)

/**
 * toInt keeps only the low 32 bits of the shifted value, so the sign fill from shr does not affect
 * the result.
 */
private fun getDensity(packedValue: Long) = Float.fromBits((packedValue shr 32).toInt())

private fun getFontScale(packedValue: Long) = Float.fromBits((packedValue and 0xffffffffL).toInt())

private fun toStringImpl(value: Long) =
    "InlineDensity(density=${getDensity(value)}, fontScale=${getFontScale(value)})"
