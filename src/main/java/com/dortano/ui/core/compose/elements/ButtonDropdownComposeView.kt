/*
 * Hosts a dropdown-style button in a ComposeElement view: Render reads the inherited click, text,
 * description and enabled state and passes their current values to ButtonDropdown, so a change to
 * any of them redraws the button.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonDropdown

@Instrumented
public class ButtonDropdownComposeView @JvmOverloads public constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeElement(context, attributes, defStyleAttr) {

    @Composable
    override fun Render() {
        ButtonDropdown(
            onClick = onClick.unwrapOnClick(),
            text = _text.value,
            contentDescription = contentDescription.value,
            modifier = modifier,
            enabled = enabled.value,
        )
    }

    /**
     * Returns the listener held right now, so Render passes the callback itself rather than its
     * state holder.
     */
    private fun MutableState<() -> Unit>.unwrapOnClick() = value
}
