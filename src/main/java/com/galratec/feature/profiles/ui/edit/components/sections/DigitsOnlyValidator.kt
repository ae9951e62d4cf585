package com.galratec.feature.profiles.ui.edit.components.sections

import android.text.TextUtils
import textinput.InputBuffer
import textinput.InputValidator

/**
 * Reverts any edit that leaves non-digit characters in the buffer.
 */
private class DigitsOnlyValidator : InputValidator {
    /**
     * Runs after an edit and checks the whole current text, not just the inserted characters.
     */
    override fun InputBuffer.validate() {
        if (!TextUtils.isDigitsOnly(currentText())) {
            // Reverting keeps the buffer at its last accepted text.
            revertChanges()
        }
    }
}
