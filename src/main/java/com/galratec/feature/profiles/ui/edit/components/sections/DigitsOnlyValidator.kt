package com.galratec.feature.profiles.ui.edit.components.sections

import android.text.TextUtils
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

/**
 * Reverts any edit that leaves non-digit characters in the buffer.
 */
internal class DigitsOnlyValidator : InputTransformation {
    /**
     * Runs after an edit and checks the whole current text, not just the inserted characters.
     */
    override fun TextFieldBuffer.transformInput() {
        if (!TextUtils.isDigitsOnly(asCharSequence())) {
            // Reverting keeps the buffer at its last accepted text.
            revertAllChanges()
        }
    }
}
