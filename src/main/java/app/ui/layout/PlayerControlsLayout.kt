/*
 * Supplies the Lottie animation specs for player controls by layout class. Compact and medium use
 * the primary and secondary resources, expanded uses the large sized spec and default uses the
 * small one.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import app.player.resources.PlayerControlsIds
import com.newrelic.agent.android.instrumentation.Instrumented
import lottie.LottieAnimationSpec
import lottie.LottieAnimationSpec.Size
import lottie.LottieAnimationSpecs

@Instrumented
class PlayerControlsLayout : LottieAnimationSpecs {
    /**
     * Sizes are given in dp: compact and medium are 40 and 48 here, 280 and 360 below.
     */
    private val smallSize = LottieAnimationSpec(
        resId = PlayerControlsIds.small,
        size = Size(
            compact = 40.dp,
            medium = 48.dp,
        ),
    )
    private val largeSize = LottieAnimationSpec(
        resId = PlayerControlsIds.large,
        size = Size(
            compact = 280.dp,
            medium = 360.dp,
        ),
    )
    /**
     * The primary and secondary specs pass no size, so they keep whatever size
     * LottieAnimationSpec's constructor defaults to.
     */
    private val primaryLayout = LottieAnimationSpec(
        resId = PlayerControlsIds.primary,
    )
    private val secondaryLayout = LottieAnimationSpec(
        resId = PlayerControlsIds.secondary,
    )

    /**
     * Each getter returns the same instance built with this object, so repeated reads create no
     * new specs.
     */
    override val compactSpec: LottieAnimationSpec
        get() = primaryLayout

    override val mediumSpec: LottieAnimationSpec
        get() = secondaryLayout

    override val expandedSpec: LottieAnimationSpec
        get() = largeSize

    override val defaultSpec: LottieAnimationSpec
        get() = smallSize
}
