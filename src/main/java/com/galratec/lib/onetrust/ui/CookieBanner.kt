/*
 * Shows the OneTrust preference center while show is true. It gets the manager through a Hilt
 * entry point on the application and needs a FragmentActivity as host.
 */
package com.galratec.lib.onetrust.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.EntryPointAccessors

@Composable
fun ShowCookieBanner(show: Boolean) {
    if (show) {
        val context = LocalContext.current
        // Both lookups are remembered and keyed, so recomposition does not repeat them.
        val oneTrustManagerProvider = remember(context) {
            EntryPointAccessors.fromApplication(context, OneTrustManagerProvider::class.java)
        }
        val oneTrustManager = remember(oneTrustManagerProvider) {
            oneTrustManagerProvider.getOneTrustManager()
        }
        // Throws IllegalStateException if the host activity is not a FragmentActivity.
        val activity = checkNotNull(value = LocalActivity.current as? FragmentActivity) {
            "FragmentActivity is required"
        }
        // Runs once each time this branch enters composition, not on every recomposition.
        LaunchedEffect(Unit) {
            oneTrustManager.showPreferenceCenter { activity }
        }
    }
}
