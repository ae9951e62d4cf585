/*
 * Enumerates four forgot password outcomes, from partial account to reset link.
 */
package com.dortano.feature.auth.ui.forgotpassword

enum class ForgotPasswordResult {
    PartialAccountDetected,
    ResetEmailSuccessful,
    ResetMobileSuccessful,
    CheckMessageForResetLink,
}
