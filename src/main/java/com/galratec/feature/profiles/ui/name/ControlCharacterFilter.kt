/*
 * Rebuilds a text field's buffer after each edit, keeping only characters that are neither ISO
 * control characters nor in the OTHER_SYMBOL category.
 */
package com.galratec.feature.profiles.ui.name

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

/**
 * Removes control characters and other-symbol characters (such as emoji) from the input.
 */
@com.newrelic.agent.android.instrumentation.Instrumented
private class ControlCharacterFilter : InputTransformation {
    override fun TextFieldBuffer.transformInput() {
        val filtered = buildString {
            // Each UTF-16 char is checked on its own; a tab or newline fails isISOControl and is
            // dropped.
            asCharSequence().forEach { character ->
                if (!character.isISOControl() && character.category != CharCategory.OTHER_SYMBOL) {
                    append(character)
                }
            }
        }
        replace(0, length, filtered)
    }
}
