/*
 * Shows a watch-list button that switches between a primary and a secondary dark badge button. The
 * variant state picks the branch in Render, and showPrimary and showSecondaryDark change it, which
 * redraws the button. setLabelString fills the text from the injected Labels. Both branches pass
 * the same inherited click, text, description, enabled and icon state.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.Labels
import javax.inject.Inject

@Instrumented
public class WatchListButtonComposeView @JvmOverloads public constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WatchListButtonBaseView(context, attributes, defStyleAttr) {

    /**
     * Starts at DEFAULT, which falls to the else branch and so looks the same as SECONDARY_DARK.
     */
    private var variant: MutableState<ElementVariant> = mutableStateOf(ElementVariant.DEFAULT)

    /**
     * Must be injected before setLabelString is called, because reading this lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var labels: Labels

    @Composable
    override fun Render() {
        when (variant.value) {
            ElementVariant.PRIMARY -> {
                ButtonPrimaryBadge(
                    onClick = onClick.unwrapOnClick(),
                    text = _text.value,
                    contentDescription = contentDescription.value,
                    modifier = modifier,
                    enabled = enabled.value,
                    badge = iconPainter.value,
                )
            }

            else -> {
                ButtonSecondaryDarkBadge(
                    onClick = onClick.unwrapOnClick(),
                    text = _text.value,
                    contentDescription = contentDescription.value,
                    modifier = modifier,
                    enabled = enabled.value,
                    badge = iconPainter.value,
                )
            }
        }
    }

    public fun showSecondaryDark() {
        variant.value = ElementVariant.SECONDARY_DARK
    }

    public fun showPrimary() {
        variant.value = ElementVariant.PRIMARY
    }

    public fun setLabelString(labelId: Int) {
        // Formats the label for labelId and writes it straight to the text state, so the button
        // redraws with the new text.
        _text.value = labels.getFormattedString(labelId)
    }

    private fun MutableState<() -> Unit>.unwrapOnClick() = value
}
