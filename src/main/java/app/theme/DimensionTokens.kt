/*
 * Holds numbered size tokens, each made by passing an integer literal to UnitConverter.fromInt,
 * which decides the resulting unit. The numbering does not follow size: the literals run in
 * several ascending groups, and some values appear under more than one token.
 */
package app.theme

import units.UnitConverter

internal object DimensionTokens {
    /**
     * Tokens 1 and 7 hold the small values 6 and 7 while tokens 2 to 6 between them run 40 to 72,
     * so pick a token by its value, not its number.
     */
    val sizeToken1 = UnitConverter.fromInt(6)
    val sizeToken2 = UnitConverter.fromInt(40)
    val sizeToken3 = UnitConverter.fromInt(48)
    val sizeToken4 = UnitConverter.fromInt(56)
    val sizeToken5 = UnitConverter.fromInt(64)
    private val sizeToken6 = UnitConverter.fromInt(72)
    val sizeToken7 = UnitConverter.fromInt(7)
    val sizeToken8 = UnitConverter.fromInt(80)
    private val sizeToken9 = UnitConverter.fromInt(96)
    private val sizeToken10 = UnitConverter.fromInt(104)
    private val sizeToken11 = UnitConverter.fromInt(112)
    private val sizeToken12 = UnitConverter.fromInt(160)
    val sizeToken13 = UnitConverter.fromInt(8)
    val sizeToken14 = UnitConverter.fromInt(10)
    val sizeToken15 = UnitConverter.fromInt(12)
    val sizeToken16 = UnitConverter.fromInt(14)
    val sizeToken17 = UnitConverter.fromInt(16)
    val sizeToken18 = UnitConverter.fromInt(18)
    val sizeToken19 = UnitConverter.fromInt(20)
    val sizeToken20 = UnitConverter.fromInt(24)
    val sizeToken21 = UnitConverter.fromInt(26)
    val sizeToken22 = UnitConverter.fromInt(28)
    val sizeToken23 = UnitConverter.fromInt(32)
    val sizeToken24 = UnitConverter.fromInt(36)
    /**
     * sizeToken25 drops back to 10 and repeats sizeToken14; tokens 26 to 30 likewise repeat tokens
     * 3, 4, 5, 6 and 8 (48 to 80), each still its own val.
     */
    val sizeToken25 = UnitConverter.fromInt(10)
    val sizeToken26 = UnitConverter.fromInt(48)
    val sizeToken27 = UnitConverter.fromInt(56)
    val sizeToken28 = UnitConverter.fromInt(64)
    val sizeToken29 = UnitConverter.fromInt(72)
    val sizeToken30 = UnitConverter.fromInt(80)
    val sizeToken31 = UnitConverter.fromInt(88)
    private val sizeToken32 = UnitConverter.fromInt(104)
    private val sizeToken33 = UnitConverter.fromInt(112)
    private val sizeToken34 = UnitConverter.fromInt(120)
    private val sizeToken35 = UnitConverter.fromInt(176)
    /**
     * A last run climbs from 12 to 44 in steps of 4.
     */
    val sizeToken36 = UnitConverter.fromInt(12)
    val sizeToken37 = UnitConverter.fromInt(16)
    val sizeToken38 = UnitConverter.fromInt(20)
    val sizeToken39 = UnitConverter.fromInt(24)
    val sizeToken40 = UnitConverter.fromInt(28)
    val sizeToken41 = UnitConverter.fromInt(32)
    val sizeToken42 = UnitConverter.fromInt(36)
    val sizeToken43 = UnitConverter.fromInt(40)
    val sizeToken44 = UnitConverter.fromInt(44)
}
