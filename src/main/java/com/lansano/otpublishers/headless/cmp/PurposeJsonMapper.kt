/*
 * Turns one purpose JSON object into a PurposeUiModel, reading every field with org.json opt
 * getters so that missing keys fall back to 0, false or an empty string rather than throwing.
 * Toggle flags come from integer status codes, the description key from whether a legal
 * description exists, and the SDK list flag from the purpose or any of its children. Only the
 * child lookup in the SDK list check uses getJSONObject, which throws if a child entry is not an
 * object.
 */
package com.lansano.otpublishers.headless.cmp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.JsonChecks
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeUiModel

import org.json.JSONObject

@Instrumented
object PurposeJsonMapper {

    fun toPurposeUiModel(purpose: JSONObject): PurposeUiModel {
        // Only status 2 counts as checked; a missing key reads as 0 and so unchecked.
        val isToggleChecked = purpose.optInt("consentToggleStatus") == 2
        val isIabPurpose = purpose.optBoolean("isIabPurpose")
        val hasLegalDescription = purpose.optString(
            "descriptionLegal", ""
        ).isNotEmpty()
        // A non-empty descriptionLegal selects "legal"; otherwise "user_friendly" is used.
        val descriptionKey =
            if (hasLegalDescription) "legal" else "user_friendly"
        val purposeGroupId = purpose.optString("groupId")
        val hasChildrenKey = !JsonChecks.isNullOrEmptyArray(purpose.optJSONArray("children"))
        // -1 marks an absent toggle, so a missing key, read as 0, still counts as having one.
        val isConsentToggle =
            purpose.optInt("consentToggleStatus") > -1
        val hasLegIntToggle = purpose.optInt("legIntStatus") > -1

        // && binds tighter than ||, so this is true when the purpose itself has first-party
        // cookies and showSDKListLink, or when any child meets both; no children array gives
        // false.
        val showSdkList = !JsonChecks.isNullOrEmptyArray(purpose.optJSONArray("firstPartyCookies")) &&
                purpose.optBoolean("showSDKListLink") ||
                purpose.optJSONArray("children")?.let { children ->
                    (0 until children.length()).any {
                        val child = children.getJSONObject(it)
                        !JsonChecks.isNullOrEmptyArray(child.optJSONArray("firstPartyCookies")) &&
                                child.optBoolean("showSDKListLink")
                    }
                } ?: false

        return PurposeUiModel(
            isChecked = isToggleChecked,
            isIabPurpose = isIabPurpose,
            descriptionKey = descriptionKey,
            purposeGroupId = purposeGroupId,
            hasChildren = hasChildrenKey,
            isConsentToggle = isConsentToggle,
            hasLegIntToggle = hasLegIntToggle,
            shouldShowPurposeDescription = showSdkList,
            purposeId = purpose.optString("purposeId"),
            consentType = purpose.optString("type"),
            hasIllustrations = !JsonChecks.isNullOrEmptyArray(purpose.optJSONArray("iabIllustrations")),
            hasFirstPartyCookies = !JsonChecks.isNullOrEmptyArray(purpose.optJSONArray("firstPartyCookies"))
        )
    }
}
