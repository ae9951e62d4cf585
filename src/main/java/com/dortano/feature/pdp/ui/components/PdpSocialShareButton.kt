/*
 * Android view that hosts a Compose social-share button and sets it up from XML attributes. The
 * init block reads icon size, fill and tint from the styled attributes once, converting dimensions
 * from pixels to Dp. Render builds a style from those fields and draws SocialShareButton. The
 * click callback is held in Compose state, so setOnClickListener can be called at any time and the
 * next recomposition passes the new lambda.
 */
package com.dortano.feature.pdp.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import pdp.PdpSocialShareBase
import pdp.PdpSocialShareButtonStyle
import pdp.SocialShareButton
import pdpattrs.PdpSocialShareStyleable

@Instrumented
class PdpSocialShareButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PdpSocialShareBase(context, attrs, defStyleAttr) {
    /**
     * Starts as a no-op, so a click before any listener is set does nothing.
     */
    private val onClickState = mutableStateOf<() -> Unit>({ })

    /**
     * Used only when the icon size attribute is absent.
     */
    private var iconSize: Dp = 48.dp

    private var spacing: Dp? = null

    private var filled: Boolean = false

    private var tintColor: Int? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        clipChildren = false
        applyViewType(AccessibilityViewType.Button)
        val metrics = resources.displayMetrics
        val density = metrics.density

        context.theme.obtainStyledAttributes(attrs, PdpSocialShareStyleable.attrs, 0, 0).apply {
            iconSize = when {
                hasValue(PdpSocialShareStyleable.iconSizeAttr) -> {
                    // getDimension returns pixels, so dividing by density gives Dp: at density
                    // 2.0, 96px becomes 48.dp.
                    getDimension(PdpSocialShareStyleable.iconSizeAttr, 0f)
                        .let { pixels -> Dp(pixels / density) }
                }

                else -> iconSize
            }
            spacing = when {
                hasValue(PdpSocialShareStyleable.spacingAttr) -> {
                    getDimension(PdpSocialShareStyleable.spacingAttr, 0f)
                        .let { pixels -> Dp(pixels / density) }
                }

                else -> null
            }
            // Falls back to the current false default when the attribute is missing.
            filled = getBoolean(PdpSocialShareStyleable.filledAttr, filled)
            val tint = getColor(PdpSocialShareStyleable.tintColorAttr, 0)
            // The hasValue check tells an explicit color of 0 apart from an absent attribute,
            // which leaves tintColor null.
            tintColor = if (hasValue(PdpSocialShareStyleable.tintColorAttr)) tint else null
            // Every read above must come before recycle, since the TypedArray may not be used
            // afterwards.
            recycle()
        }
    }

    @Composable
    override fun Render() {
        // Computed on first composition only; the fields it reads are set only in init.
        val style = remember {
            PdpSocialShareButtonStyle(
                iconSize = iconSize,
                isCircularIcon = filled,
                backgroundColor = tintColor?.let(::Color) ?: Color.Unspecified,
            )
        }
        // With no tint, both the background and the icon color are Color.Unspecified.
        SocialShareButton(
            onClick = onClickState.value,
            style = style,
            modifier = Modifier,
            iconColor = tintColor?.let(::Color) ?: Color.Unspecified,
        )
    }

    fun setOnClickListener(onClick: () -> Unit) {
        onClickState.value = onClick
    }
}
