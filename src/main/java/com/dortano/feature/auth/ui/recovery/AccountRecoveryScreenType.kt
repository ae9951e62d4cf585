package com.dortano.feature.auth.ui.recovery

import annotations.Keep

/**
 * Template to be displayed on [AccountRecoveryScreen]
 **/
@Keep
enum class AccountRecoveryScreenType {
    AfterSignUp,
    AfterResettingPassword
}
