package app.ui.layout

import app.player.resources.PlayerControlsIds
import com.newrelic.agent.android.instrumentation.Instrumented
import lottie.LottieAnimationSpec
import lottie.LottieAnimationSpec.Size
import lottie.LottieAnimationSpecs
import y1.i_2

@Instrumented
class PlayerControlsLayout : LottieAnimationSpecs {
    /**
     * Sizes go through i_2.i before use: compact and medium are 40 and 48 here, 280 and 360 below.
     */
    private val smallSize = LottieAnimationSpec(
        resId = PlayerControlsIds.small,
        size = Size(
            compact = i_2.i(40),
            medium = i_2.i(48),
        ),
    )
    private val largeSize = LottieAnimationSpec(
        resId = PlayerControlsIds.large,
        size = Size(
            compact = i_2.i(280),
            medium = i_2.i(360),
        ),
    )
    /**
     * The primary and secondary specs carry no explicit size.
     */
    private val primaryLayout = LottieAnimationSpec(
        resId = PlayerControlsIds.primary,
    )
    private val secondaryLayout = LottieAnimationSpec(
        resId = PlayerControlsIds.secondary,
    )

    /**
     * Compact and medium map to the unsized layouts, while expanded and default use the sized
     * ones, so the names do not follow the sizes in order.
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
