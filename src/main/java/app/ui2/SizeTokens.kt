/*
 * Holds 74 fixed TextUnit tokens, each built once by passing a whole number to
 * UnitConverter.fromInt; the number in each name matches that argument. Tokens come in consecutive
 * pairs, odd index then even index, and the second value is always larger than the first. Callers
 * read the public fields directly; nothing is computed per read and nothing changes after
 * initialization.
 */
package app.ui2

import androidx.compose.ui.unit.TextUnit
import com.newrelic.agent.android.instrumentation.Instrumented
import units.UnitConverter

/**
 * As a Kotlin object, all fields are initialized together on first access and shared by every
 * caller afterwards.
 */
@Instrumented
object SizeTokens {

    /**
     * Private, so this field and its pair below can be read only inside the object; the public
     * dimen4Dp80 holds the same number as a separate field.
     */
    private val dimen1Dp80: TextUnit = UnitConverter.fromInt(80)

    private val dimen2Dp88: TextUnit = UnitConverter.fromInt(88)

    /**
     * Pairs step down from here, each second value 8 above the first: 72/80, 64/72, 56/64, 48/56,
     * 40/48.
     */
    val dimen3Dp72: TextUnit = UnitConverter.fromInt(72)

    val dimen4Dp80: TextUnit = UnitConverter.fromInt(80)

    val dimen5Dp64: TextUnit = UnitConverter.fromInt(64)

    val dimen6Dp72: TextUnit = UnitConverter.fromInt(72)

    val dimen7Dp56: TextUnit = UnitConverter.fromInt(56)

    val dimen8Dp64: TextUnit = UnitConverter.fromInt(64)

    val dimen9Dp48: TextUnit = UnitConverter.fromInt(48)

    val dimen10Dp56: TextUnit = UnitConverter.fromInt(56)

    val dimen11Dp40: TextUnit = UnitConverter.fromInt(40)

    val dimen12Dp48: TextUnit = UnitConverter.fromInt(48)

    /**
     * The gap stays 8 through 36/44, 32/40, 28/36, 24/32 and 20/28.
     */
    val dimen13Dp36: TextUnit = UnitConverter.fromInt(36)

    val dimen14Dp44: TextUnit = UnitConverter.fromInt(44)

    val dimen15Dp32: TextUnit = UnitConverter.fromInt(32)

    val dimen16Dp40: TextUnit = UnitConverter.fromInt(40)

    val dimen17Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen18Dp36: TextUnit = UnitConverter.fromInt(36)

    val dimen19Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen20Dp32: TextUnit = UnitConverter.fromInt(32)

    /**
     * dimen21 through dimen30 repeat the 20/28 pair five times as separate fields, so editing one
     * leaves the others unchanged.
     */
    val dimen21Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen22Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen23Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen24Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen25Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen26Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen27Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen28Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen29Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen30Dp28: TextUnit = UnitConverter.fromInt(28)

    /**
     * The gap narrows to 6 for four 18/24 pairs, then returns to 8 for two 16/24 pairs.
     */
    val dimen31Dp18: TextUnit = UnitConverter.fromInt(18)

    val dimen32Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen33Dp18: TextUnit = UnitConverter.fromInt(18)

    val dimen34Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen35Dp18: TextUnit = UnitConverter.fromInt(18)

    val dimen36Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen37Dp18: TextUnit = UnitConverter.fromInt(18)

    val dimen38Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen39Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen40Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen41Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen42Dp24: TextUnit = UnitConverter.fromInt(24)

    /**
     * Values rise back to 20/28 here, then descend: 16/24, 14/20, 12/16, 10/16, 8/12.
     */
    val dimen43Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen44Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen45Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen46Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen47Dp14: TextUnit = UnitConverter.fromInt(14)

    val dimen48Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen49Dp12: TextUnit = UnitConverter.fromInt(12)

    val dimen50Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen51Dp10: TextUnit = UnitConverter.fromInt(10)

    val dimen52Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen53Dp8: TextUnit = UnitConverter.fromInt(8)

    val dimen54Dp12: TextUnit = UnitConverter.fromInt(12)

    /**
     * A second descending run starts at 20/28; its next pair is 18/28, a gap of 10.
     */
    val dimen55Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen56Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen57Dp18: TextUnit = UnitConverter.fromInt(18)

    val dimen58Dp28: TextUnit = UnitConverter.fromInt(28)

    val dimen59Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen60Dp24: TextUnit = UnitConverter.fromInt(24)

    val dimen61Dp14: TextUnit = UnitConverter.fromInt(14)

    val dimen62Dp20: TextUnit = UnitConverter.fromInt(20)

    val dimen63Dp12: TextUnit = UnitConverter.fromInt(12)

    val dimen64Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen65Dp10: TextUnit = UnitConverter.fromInt(10)

    val dimen66Dp16: TextUnit = UnitConverter.fromInt(16)

    val dimen67Dp8: TextUnit = UnitConverter.fromInt(8)

    val dimen68Dp12: TextUnit = UnitConverter.fromInt(12)

    /**
     * 7/12 here and 6/10 below are the only pairs whose first value is under 8.
     */
    val dimen69Dp7: TextUnit = UnitConverter.fromInt(7)

    val dimen70Dp12: TextUnit = UnitConverter.fromInt(12)

    val dimen71Dp6: TextUnit = UnitConverter.fromInt(6)

    val dimen72Dp10: TextUnit = UnitConverter.fromInt(10)

    /**
     * Private like the first pair, this one holds the same 20/28 values as dimen55Dp20 and
     * dimen56Dp28, in separate fields.
     */
    private val dimen73Dp20: TextUnit = UnitConverter.fromInt(20)

    private val dimen74Dp28: TextUnit = UnitConverter.fromInt(28)

}
