/*
 * Opens the my-account destination from a fragment's navigation controller through one plain
 * method, always building the route without a specific tab option.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import app.bootstrap.navigateTo
import navigation.routes.MyAccountRoute

@Instrumented
class OpenMyAccount(
    private val fragment: Fragment
) {

    fun openMyAccount() {
        // The route always carries MyAccountTabOptions.None as its tab option.
        fragment.findNavController().navigateTo(
            MyAccountRoute(tabOptions = MyAccountTabOptions.None)
        )
    }
}
