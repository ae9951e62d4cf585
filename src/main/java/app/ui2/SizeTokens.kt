package app.ui2

import com.newrelic.agent.android.instrumentation.Instrumented
import units.UnitConverter

/**
 * Every size below is converted once, when the object is first accessed, and the Long result is
 * kept.
 */
@Instrumented
object SizeTokens {

    /**
     * Values are passed as whole units to UnitConverter.convert; the number at the end of each
     * name matches the argument, so dimen3Dp72 holds convert(72).
     */
    private val dimen1Dp80: Long = UnitConverter.convert(80)

    private val dimen2Dp88: Long = UnitConverter.convert(88)

    /**
     * Most entries pair up: one value and a larger one next to it, as in 72 and 80, or 64 and 72.
     */
    val dimen3Dp72: Long = UnitConverter.convert(72)

    val dimen4Dp80: Long = UnitConverter.convert(80)

    val dimen5Dp64: Long = UnitConverter.convert(64)

    val dimen6Dp72: Long = UnitConverter.convert(72)

    val dimen7Dp56: Long = UnitConverter.convert(56)

    val dimen8Dp64: Long = UnitConverter.convert(64)

    val dimen9Dp48: Long = UnitConverter.convert(48)

    val dimen10Dp56: Long = UnitConverter.convert(56)

    val dimen11Dp40: Long = UnitConverter.convert(40)

    val dimen12Dp48: Long = UnitConverter.convert(48)

    val dimen13Dp36: Long = UnitConverter.convert(36)

    val dimen14Dp44: Long = UnitConverter.convert(44)

    val dimen15Dp32: Long = UnitConverter.convert(32)

    val dimen16Dp40: Long = UnitConverter.convert(40)

    val dimen17Dp28: Long = UnitConverter.convert(28)

    val dimen18Dp36: Long = UnitConverter.convert(36)

    val dimen19Dp24: Long = UnitConverter.convert(24)

    val dimen20Dp32: Long = UnitConverter.convert(32)

    val dimen21Dp20: Long = UnitConverter.convert(20)

    val dimen22Dp28: Long = UnitConverter.convert(28)

    val dimen23Dp20: Long = UnitConverter.convert(20)

    val dimen24Dp28: Long = UnitConverter.convert(28)

    val dimen25Dp20: Long = UnitConverter.convert(20)

    val dimen26Dp28: Long = UnitConverter.convert(28)

    val dimen27Dp20: Long = UnitConverter.convert(20)

    val dimen28Dp28: Long = UnitConverter.convert(28)

    val dimen29Dp20: Long = UnitConverter.convert(20)

    val dimen30Dp28: Long = UnitConverter.convert(28)

    /**
     * The step between the paired values shrinks as the sizes shrink: 18 to 24 here, 12 to 16 and
     * 8 to 12 further down.
     */
    val dimen31Dp18: Long = UnitConverter.convert(18)

    val dimen32Dp24: Long = UnitConverter.convert(24)

    val dimen33Dp18: Long = UnitConverter.convert(18)

    val dimen34Dp24: Long = UnitConverter.convert(24)

    val dimen35Dp18: Long = UnitConverter.convert(18)

    val dimen36Dp24: Long = UnitConverter.convert(24)

    val dimen37Dp18: Long = UnitConverter.convert(18)

    val dimen38Dp24: Long = UnitConverter.convert(24)

    val dimen39Dp16: Long = UnitConverter.convert(16)

    val dimen40Dp24: Long = UnitConverter.convert(24)

    val dimen41Dp16: Long = UnitConverter.convert(16)

    val dimen42Dp24: Long = UnitConverter.convert(24)

    val dimen43Dp20: Long = UnitConverter.convert(20)

    val dimen44Dp28: Long = UnitConverter.convert(28)

    val dimen45Dp16: Long = UnitConverter.convert(16)

    val dimen46Dp24: Long = UnitConverter.convert(24)

    val dimen47Dp14: Long = UnitConverter.convert(14)

    val dimen48Dp20: Long = UnitConverter.convert(20)

    val dimen49Dp12: Long = UnitConverter.convert(12)

    val dimen50Dp16: Long = UnitConverter.convert(16)

    val dimen51Dp10: Long = UnitConverter.convert(10)

    val dimen52Dp16: Long = UnitConverter.convert(16)

    val dimen53Dp8: Long = UnitConverter.convert(8)

    val dimen54Dp12: Long = UnitConverter.convert(12)

    val dimen55Dp20: Long = UnitConverter.convert(20)

    val dimen56Dp28: Long = UnitConverter.convert(28)

    val dimen57Dp18: Long = UnitConverter.convert(18)

    val dimen58Dp28: Long = UnitConverter.convert(28)

    val dimen59Dp16: Long = UnitConverter.convert(16)

    val dimen60Dp24: Long = UnitConverter.convert(24)

    val dimen61Dp14: Long = UnitConverter.convert(14)

    val dimen62Dp20: Long = UnitConverter.convert(20)

    val dimen63Dp12: Long = UnitConverter.convert(12)

    val dimen64Dp16: Long = UnitConverter.convert(16)

    val dimen65Dp10: Long = UnitConverter.convert(10)

    val dimen66Dp16: Long = UnitConverter.convert(16)

    val dimen67Dp8: Long = UnitConverter.convert(8)

    val dimen68Dp12: Long = UnitConverter.convert(12)

    /**
     * The smallest pair, 7 with 12, is the only one where the second value is not the first plus a
     * fixed step.
     */
    val dimen69Dp7: Long = UnitConverter.convert(7)

    val dimen70Dp12: Long = UnitConverter.convert(12)

    val dimen71Dp6: Long = UnitConverter.convert(6)

    val dimen72Dp10: Long = UnitConverter.convert(10)

    /**
     * Private like the first two, so code outside this object cannot read these sizes.
     */
    private val dimen73Dp20: Long = UnitConverter.convert(20)

    private val dimen74Dp28: Long = UnitConverter.convert(28)

}
