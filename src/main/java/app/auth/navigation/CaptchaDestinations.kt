/*
 * Adds two fragment destinations to a navigation graph, each tied to its route type, so navigating
 * to that route opens that fragment.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.auth.ui.captcha.SignUpCaptchaFragment
import com.dortano.feature.auth.ui.captcha.CaptchaHostFragment

fun NavGraphBuilder.addCaptchaDestination() {
    fragment<CaptchaHostFragment, CaptchaRoute>()
}

/**
 * Only registers the destination; navigation must target SignUpCaptchaRoute.
 */
fun NavGraphBuilder.addCaptchaVerifyDestination() {
    fragment<SignUpCaptchaFragment, SignUpCaptchaRoute>()
}
