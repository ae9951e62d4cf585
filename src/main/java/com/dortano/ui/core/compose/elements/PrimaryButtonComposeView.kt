/*
 * Draws a primary button with a badge from the inherited ComposeElement state. Render forwards the
 * click handler, text, description, modifier, enabled flag and icon painter to ButtonPrimaryBadge,
 * taking each value at composition time.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonPrimaryBadge

@Instrumented
public class PrimaryButtonComposeView @JvmOverloads public constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeElement(context, attributes, defStyleAttr) {

    @Composable
    override fun Render() {
        ButtonPrimaryBadge(
            onClick = onClick.unwrapOnClick(),
            text = _text.value,
            contentDescription = contentDescription.value,
            modifier = modifier,
            enabled = enabled.value,
            badge = iconPainter.value,
        )
    }

    /**
     * Yields the stored listener, so the composable receives the callback itself and not its
     * holder.
     */
    private fun MutableState<() -> Unit>.unwrapOnClick() = value
}
