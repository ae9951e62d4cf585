/*
 * Names the OTP flow variants; @Keep stops shrinkers removing or renaming them.
 */
package com.dortano.feature.auth.ui.otp

import androidx.annotation.Keep

@Keep
enum class OtpFlowType {
    Default, PartialAccount, VeldeTro
}
