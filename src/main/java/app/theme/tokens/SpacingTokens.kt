/*
 * Spacing scale in which each entry passes a number through UnitConverter.convert once, when the
 * object is first accessed. The suffix numbers do not follow the input size, so pick a token by
 * its input value, not its position.
 */
package app.theme.tokens

import com.newrelic.agent.android.instrumentation.Instrumented

import units.UnitConverter

@Instrumented
object SpacingTokens {
    val spacing01 = UnitConverter.convert(6)
    val spacing02 = UnitConverter.convert(40)
    val spacing03 = UnitConverter.convert(48)
    val spacing04 = UnitConverter.convert(56)
    val spacing05 = UnitConverter.convert(64)
    private val spacing06 = UnitConverter.convert(72)
    /**
     * Input 7 follows spacing06's 72, breaking the ascending run.
     */
    val spacing07 = UnitConverter.convert(7)
    val spacing08 = UnitConverter.convert(80)
    private val spacing09 = UnitConverter.convert(96)
    private val spacing10 = UnitConverter.convert(104)
    private val spacing11 = UnitConverter.convert(112)
    private val spacing12 = UnitConverter.convert(160)
    /**
     * A second run starts here, going from 8 up to 36.
     */
    val spacing13 = UnitConverter.convert(8)
    val spacing14 = UnitConverter.convert(10)
    val spacing15 = UnitConverter.convert(12)
    val spacing16 = UnitConverter.convert(14)
    val spacing17 = UnitConverter.convert(16)
    val spacing18 = UnitConverter.convert(18)
    val spacing19 = UnitConverter.convert(20)
    val spacing20 = UnitConverter.convert(24)
    val spacing21 = UnitConverter.convert(26)
    val spacing22 = UnitConverter.convert(28)
    val spacing23 = UnitConverter.convert(32)
    val spacing24 = UnitConverter.convert(36)
    /**
     * Repeats spacing14's input of 10 rather than continuing upward from 36.
     */
    val spacing25 = UnitConverter.convert(10)
    /**
     * spacing26 to spacing30 repeat the inputs of spacing03 to spacing06 and spacing08, then
     * spacing31 adds 88.
     */
    val spacing26 = UnitConverter.convert(48)
    val spacing27 = UnitConverter.convert(56)
    val spacing28 = UnitConverter.convert(64)
    val spacing29 = UnitConverter.convert(72)
    val spacing30 = UnitConverter.convert(80)
    val spacing31 = UnitConverter.convert(88)
    private val spacing32 = UnitConverter.convert(104)
    private val spacing33 = UnitConverter.convert(112)
    private val spacing34 = UnitConverter.convert(120)
    private val spacing35 = UnitConverter.convert(176)
    /**
     * A further run from 12 to 44 starts here, repeating several inputs already used by spacing15
     * to spacing24.
     */
    val spacing36 = UnitConverter.convert(12)
    val spacing37 = UnitConverter.convert(16)
    val spacing38 = UnitConverter.convert(20)
    val spacing39 = UnitConverter.convert(24)
    val spacing40 = UnitConverter.convert(28)
    val spacing41 = UnitConverter.convert(32)
    val spacing42 = UnitConverter.convert(36)
    val spacing43 = UnitConverter.convert(40)
    val spacing44 = UnitConverter.convert(44)
}
