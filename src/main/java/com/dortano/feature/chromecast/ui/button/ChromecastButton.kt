/*
 * An Android view that draws a Compose Chromecast button. Its XML attributes are read once in init
 * into plain fields, and Render turns those fields into a remembered style. The connection state
 * and click callback are held in Compose state, so setState and setOnClickListener make the button
 * recompose with the new values. setState converts the cast model's state into the button's
 * ConnectionState.
 */
package com.dortano.feature.chromecast.ui.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chromecast.theme.ChromecastStyleable
import app.cast.model.ConnectionState as CastState
import chromecast.ChromecastBaseView
import chromecast.ChromecastButtonStyle
import chromecast.ConnectionState
import chromecast.ChromecastComposeButton
import chromecast.toConnectionState

public class ChromecastButton @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChromecastBaseView(context, attributes, defStyleAttr) {

    private var iconSize: Dp = 24.dp
    private var padding: Dp? = null
    private var enabled: Boolean = false
    private var tintColor: Int = android.graphics.Color.WHITE
    private var backgroundColor: Int? = null
    /**
     * These two are Compose state, unlike the style fields, so changing them recomposes Render.
     * The click default does nothing, and the state starts Disconnected.
     */
    private val onClickState = mutableStateOf<(() -> Unit)>({})
    private val connectionState = mutableStateOf(ConnectionState.Disconnected)

    private var onClickValue by onClickState
    private var stateValue by connectionState

    init {
        clipChildren = false

        val attrs = context.theme.obtainStyledAttributes(
            attributes,
            ChromecastStyleable.ChromecastButton,
            0,
            0
        )

        val density = resources.displayMetrics.density

        // getDimension returns pixels, and dividing by density gives dp; for example, 72px at
        // density 3 gives 24.dp. If the attribute is absent, the 24.dp default is kept.
        iconSize = (attrs.getDimension(ChromecastStyleable.iconSize, 0f) / density).dp
            .takeUnless { !attrs.hasValue(ChromecastStyleable.iconSize) } ?: iconSize
        // padding stays null when the attribute is absent.
        padding = (attrs.getDimension(ChromecastStyleable.padding, 0f) / density).dp
            .takeUnless { !attrs.hasValue(ChromecastStyleable.padding) }
        enabled = attrs.getBoolean(ChromecastStyleable.enabled, enabled)
        tintColor = attrs.getColor(ChromecastStyleable.tintColor, tintColor)
        // The hasValue check tells an absent attribute (null) apart from a colour explicitly set
        // to 0, which the getColor default alone cannot do.
        backgroundColor = attrs.getColor(ChromecastStyleable.backgroundColor, 0).takeIf {
            attrs.hasValue(ChromecastStyleable.backgroundColor)
        }

        attrs.recycle()
    }

    @Composable
    override fun Render() {
        // remember keeps the first style built in this composition.
        val style = remember {
            ChromecastButtonStyle(
                iconSize = iconSize,
                padding = padding,
                isEnabled = enabled,
                iconColor = Color(tintColor),
                backgroundColor = backgroundColor?.let { Color(it) }
            )
        }
        ChromecastComposeButton(
            style = style,
            state = stateValue,
            onClick = onClickValue,
        )
    }

    public fun setState(state: CastState) {
        stateValue = state.toConnectionState()
    }

    public fun setOnClickListener(onClick: () -> Unit) {
        onClickValue = onClick
    }
}
