/*
 * Opens a deeplink Uri as an ACTION_VIEW intent carrying a branch_force_new_session extra set to
 * true, with FLAG_ACTIVITY_NEW_TASK so a non-activity Context can start it.
 */
package com.dortano.legacy.monolith.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dortano.framework.brazekit.DeeplinkNavigator

internal class BrazeDeeplinkLauncher(private val context: Context) : DeeplinkNavigator {

    override fun navigateToDeeplink(deeplinkUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, deeplinkUri)
            .putExtra("branch_force_new_session", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }

    companion object
}
