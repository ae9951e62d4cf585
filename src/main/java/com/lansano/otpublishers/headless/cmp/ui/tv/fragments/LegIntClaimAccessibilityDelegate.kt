package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the legitimate interest claim button.
 * Handles accessibility actions specific to the legitimate interest claim functionality.
 *
 * @property fragment The [LegIntFragment] this delegate is associated with
 */
internal class LegIntClaimAccessibilityDelegate(
    private val fragment: LegIntFragment,
) : View.AccessibilityDelegate() {
    
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            // Both links are optional: a missing fragment object, missing urls entry or missing
            // policy model gives null rather than an exception.
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the legitimate interest claim button
                fragment.handleLegIntClaim(
                    fragment.jsonObject?.optJSONObject("urls")?.optString("legIntClaim"),
                    fragment.policyDataModel?.policyUrl
                )
                // True is returned whether or not either link was found.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
