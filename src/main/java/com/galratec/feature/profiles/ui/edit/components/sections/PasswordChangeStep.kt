/*
 * Names the three stages of a password change, in declared order.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

private enum class PasswordChangeStep {
    Current,
    New,
    Confirm,
}
