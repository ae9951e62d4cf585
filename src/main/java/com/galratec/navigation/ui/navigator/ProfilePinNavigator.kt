package com.galratec.navigation.ui.navigator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import app.ui.navigation2.NavigationAction

/**
 * Returns the PIN check result to the caller, then closes the PIN screen for every action except
 * opening a web page.
 */
@Instrumented
internal class ProfilePinNavigator(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<NavigationAction> {
    override suspend fun handleNavigation(navigationIntent: NavigationAction) {
        when (navigationIntent) {
            is NavigationAction.Close -> Unit
            is NavigationAction.NavigateWithSuccess -> {
                // With ProfilesCompose on, results go to the saved state of the entry below this
                // screen (the one that opened the check); otherwise they go as a fragment result under "verifyProfilePinResultKey".
                // Both paths use the same keys, so readers on either side must match them.
                if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
                    fragment.findNavController().apply {
                        // Written before the pop below, while the opener's entry is still the
                        // previous one; a null entry or handle drops the result silently.
                        previousBackStackEntry?.savedStateHandle?.apply {
                            set("verifiedPersonaSuccess", true)
                            set("action", navigationIntent.action)
                            set("verifiedPersonaPinKey", navigationIntent.pin)
                            set("verifiedPersonaIdKey", navigationIntent.profileId)
                        }
                    }
                } else {
                    fragment.setFragmentResult(
                        "verifyProfilePinResultKey",
                        Bundle().apply {
                            putSerializable("action", navigationIntent.action)
                            putString("verifiedPersonaPinKey", navigationIntent.pin)
                            putBoolean("verifiedPersonaSuccess", true)
                            putString("verifiedPersonaIdKey", navigationIntent.profileId)
                        }
                    )
                }
            }
            is NavigationAction.PinActionPlaceholder -> {
                // On failure only the success flag and action are sent; no pin or profile id.
                if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
                    fragment.findNavController().apply {
                        previousBackStackEntry?.savedStateHandle?.apply {
                            set("verifiedPersonaSuccess", false)
                            set("action", navigationIntent.action)
                        }
                    }
                } else {
                    fragment.setFragmentResult(
                        "verifyProfilePinResultKey",
                        Bundle().apply {
                            putSerializable("action", navigationIntent.action)
                            putBoolean("verifiedPersonaSuccess", false)
                        }
                    )
                }
            }
            is NavigationAction.NavigateToWebPage -> {
                // Invalid URLs are ignored, so the screen stays open with no feedback.
                if (URLUtil.isValidUrl(navigationIntent.url)) {
                    try {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(navigationIntent.url)))
                    } catch (e: ActivityNotFoundException) {
                        // No installed app handles this URL; nothing is opened.
                    }
                }
            }
        }
        // Close also falls through to this pop, so it dismisses the screen without sending a
        // result.
        if (navigationIntent !is NavigationAction.NavigateToWebPage) {
            fragment.findNavController().popBackStack()
        }
    }
}
