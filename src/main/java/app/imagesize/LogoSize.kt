/*
 * Fixed logo dimensions run from XXXS at 28 by 16 up to XXXL at 168 by 96. Each larger constant
 * grows both sides, and the width is always greater than the height.
 */
package app.imagesize

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Width and height values for the different logo sizes.
 */
@Instrumented
enum class LogoSize(val width: Int, val height: Int) {
    XXXS(width = 28, height = 16),
    XXS(width = 40, height = 24),
    XS(width = 48, height = 28),
    S(width = 56, height = 32),
    M(width = 72, height = 40),
    L(width = 80, height = 48),
    XL(width = 88, height = 56),
    XXL(width = 104, height = 72),
    XXXL(width = 168, height = 96);
}
