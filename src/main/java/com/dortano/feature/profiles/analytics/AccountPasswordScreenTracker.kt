/*
 * Turns account-password screen analytics events into calls on an ActionSender, one call per
 * event. handle picks a private method by event type. Each method merges the global context values
 * with fixed profile/edit fields and then sends. Landing events go out through sendEvent with the
 * page name as the first argument. Clicks and errors go out through sendAction with the page name
 * stored inside the context data. Events with a null setting send nothing, except the error cases,
 * which ignore the setting.
 */
package com.dortano.feature.profiles.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.profiles.analytics.AccountPasswordAnalyticsEvent.ProfileSetting

/**
 * The three constructor dependencies are read on every event and no other state is kept, so
 * successive handle calls do not affect one another.
 */
class AccountPasswordScreenTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<AccountPasswordAnalyticsEvent> {
    /**
     * Each event reaches one handler, or none if its setting is null; nothing is queued or
     * batched.
     */
    override suspend fun handle(event: AccountPasswordAnalyticsEvent) {
        when (event) {
            is AccountPasswordAnalyticsEvent.AccountPasswordLanding -> handleAccountPasswordLanding(event)
            is AccountPasswordAnalyticsEvent.ConfirmAccountPassword -> handleConfirmAccountPassword(event)
            is AccountPasswordAnalyticsEvent.WrongAccountPassword -> handleWrongAccountPassword(event)
            is AccountPasswordAnalyticsEvent.ForgotPasswordClick -> handleForgotPasswordClick(event)
            is AccountPasswordAnalyticsEvent.CancelAccountPasswordClick -> handleCancelAccountPasswordClick(event)
            // PasswordUnknownError and PasswordMaxOTCError are matched as single objects, while
            // PasswordNetworkError is matched by type. All three are reported as the same
            // network-error record, with no setting-specific data.
            AccountPasswordAnalyticsEvent.PasswordUnknownError,
            AccountPasswordAnalyticsEvent.PasswordMaxOTCError,
            is AccountPasswordAnalyticsEvent.PasswordNetworkError -> handlePasswordNetworkError()
        }
    }

    private suspend fun handleAccountPasswordLanding(event: AccountPasswordAnalyticsEvent.AccountPasswordLanding) {
        // A landing with no setting sends nothing at all.
        val setting = event.setting ?: return

        // Landing uses its own sub-section names, "pin-password", "maturity-password" and
        // "autoplay", which differ from the click events' names below.
        val subSection2 = when (setting) {
            ProfileSetting.Pin -> "pin-password"
            ProfileSetting.TalviTia -> "maturity-password"
            ProfileSetting.AutoplayNextVideo -> "autoplay"
        }

        // If getIdentifier returns "x", Pin gives "x:profile:edit:pin-password". Unlike the click
        // handlers, every setting gets a sub-section suffix here.
        val pageName = analyticsInfoProvider.getIdentifier() + ":profile:edit:" + subSection2
        // The page name is not put into this data; it travels only as the first argument of
        // sendEvent.
        val trackedData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SubSection1, "edit")
            put(AnalyticsField.SubSection2, subSection2)
            put(AnalyticsField.PageType, "profile")
        }
        // Landing is the only path here that uses sendEvent rather than sendAction.
        applicationFrameworkTrackers.sendEvent(pageName, trackedData)
    }

    private suspend fun handleCancelAccountPasswordClick(event: AccountPasswordAnalyticsEvent.CancelAccountPasswordClick) {
        event.setting?.let {
            // This one flag drives both the ":autoplay" page-name suffix and whether SubSection2
            // is written, so those two always agree.
            val isAutoplayNextVideoEvent = it == ProfileSetting.AutoplayNextVideo

            // Only autoplay gets a sub-section in the page name; Pin and TalviTia both
            // report "<identifier>:profile:edit".
            val pageName = analyticsInfoProvider.getIdentifier() +
                    ":profile:edit" +
                    if (isAutoplayNextVideoEvent) {
                        ":autoplay"
                    } else ""
            // Cancel and confirm map Pin to "pin", while forgot and wrong-password map it to
            // "edit-pin".
            val subEvent = when (it) {
                ProfileSetting.Pin -> "pin"
                ProfileSetting.TalviTia -> "maturity"
                ProfileSetting.AutoplayNextVideo -> "autoplay"
            }

            val trackedData =
                buildContextData {
                    // The global values go in first, and the screen-specific fields are added
                    // after them.
                    addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                    put(AnalyticsField.PageName, pageName)

                    put(AnalyticsField.SiteSection, "profile")
                    put(AnalyticsField.SubSection0, "profile")
                    put(AnalyticsField.SubSection1, "edit")

                    // For Pin and TalviTia, no SubSection2 key is written at all; it is not set to
                    // an empty value.
                    if (isAutoplayNextVideoEvent) {
                        put(AnalyticsField.SubSection2, "autoplay")
                    }
                    put(AnalyticsField.PageType, "profile")
                    // LinkDetails has five pipe-separated parts with the third left empty, e.g.
                    // TalviTia gives
                    // "profile|profile||profile-maturity-password-cancel|click".
                    put(
                        AnalyticsField.LinkDetails,
                        "profile|profile||profile-$subEvent-password-cancel|click"
                    )
                }
            // Cancel is reported as a "buttonClick" action, like confirm and forgot-password.
            applicationFrameworkTrackers.sendAction("buttonClick", trackedData)
        }
    }

    /**
     * This builds the same record as cancel, except that LinkDetails ends in "-password-confirm".
     * For example, Pin gives "profile|profile||profile-pin-password-confirm|click".
     */
    private suspend fun handleConfirmAccountPassword(event: AccountPasswordAnalyticsEvent.ConfirmAccountPassword) {
        event.setting?.let {
            val isAutoplayNextVideoEvent = it == ProfileSetting.AutoplayNextVideo

            val pageName = analyticsInfoProvider.getIdentifier() +
                    ":profile:edit" +
                    if (isAutoplayNextVideoEvent) {
                        ":autoplay"
                    } else ""
            val subEvent = when (it) {
                ProfileSetting.Pin -> "pin"
                ProfileSetting.TalviTia -> "maturity"
                ProfileSetting.AutoplayNextVideo -> "autoplay"
            }

            val trackedData =
                buildContextData {
                    addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                    put(AnalyticsField.PageName, pageName)

                    put(AnalyticsField.SiteSection, "profile")
                    put(AnalyticsField.SubSection0, "profile")
                    put(AnalyticsField.SubSection1, "edit")
                    if (isAutoplayNextVideoEvent) {
                        put(AnalyticsField.SubSection2, "autoplay")
                    }
                    put(AnalyticsField.PageType, "profile")
                    put(
                        AnalyticsField.LinkDetails,
                        "profile|profile||profile-$subEvent-password-confirm|click"
                    )
                }
            applicationFrameworkTrackers.sendAction("buttonClick", trackedData)
        }
    }

    /**
     * The page name and sub-section rules are the same as for cancel, but Pin's sub-event becomes
     * "edit-pin". For example, Pin gives
     * "profile|profile||profile-edit-pin-forgot-password|click", and autoplay gives
     * "profile|profile||profile-autoplay-forgot-password|click".
     */
    private suspend fun handleForgotPasswordClick(event: AccountPasswordAnalyticsEvent.ForgotPasswordClick) {
        event.setting?.let {
            val isAutoplayNextVideoEvent = it == ProfileSetting.AutoplayNextVideo

            val pageName = analyticsInfoProvider.getIdentifier() +
                    ":profile:edit" +
                    if (isAutoplayNextVideoEvent) {
                        ":autoplay"
                    } else ""
            val subEvent = when (it) {
                ProfileSetting.Pin -> "edit-pin"
                ProfileSetting.TalviTia -> "maturity"
                ProfileSetting.AutoplayNextVideo -> "autoplay"
            }

            val trackedData =
                buildContextData {
                    addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                    put(AnalyticsField.PageName, pageName)

                    put(AnalyticsField.SiteSection, "profile")
                    put(AnalyticsField.SubSection0, "profile")
                    put(AnalyticsField.SubSection1, "edit")
                    if (isAutoplayNextVideoEvent) {
                        put(AnalyticsField.SubSection2, "autoplay")
                    }
                    put(AnalyticsField.PageType, "profile")
                    put(
                        AnalyticsField.LinkDetails,
                        "profile|profile||profile-$subEvent-forgot-password|click"
                    )
                }
            applicationFrameworkTrackers.sendAction("buttonClick", trackedData)
        }
    }

    /**
     * Receives no event, so no null-setting check applies and a record is sent every time. The
     * page name is always "<identifier>:profile:edit", and SubSection2 is never written.
     */
    private suspend fun handlePasswordNetworkError() {
        val trackedData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile:edit")

                put(AnalyticsField.SiteSection, "profile")
                put(AnalyticsField.SubSection0, "profile")
                put(AnalyticsField.SubSection1, "edit")
                put(AnalyticsField.PageType, "profile")
                // This LinkDetails is fixed: it has no sub-event part and ends in "error" rather
                // than "click".
                put(AnalyticsField.LinkDetails, "profile|profile||profile-password-network-error|error")
            }
        // Sent under the action name "error", the same name the wrong-password handler uses.
        applicationFrameworkTrackers.sendAction("error", trackedData)
    }

    /**
     * Follows the same page-name and SubSection2 rules as the click handlers, and maps Pin to
     * "edit-pin" as forgot does. For example, Pin gives
     * "profile|profile||profile-edit-pin-password-error|error".
     */
    private suspend fun handleWrongAccountPassword(event: AccountPasswordAnalyticsEvent.WrongAccountPassword) {
        event.setting?.let {
            val isAutoplayNextVideoEvent = it == ProfileSetting.AutoplayNextVideo

            val pageName = analyticsInfoProvider.getIdentifier() +
                    ":profile:edit" +
                    if (isAutoplayNextVideoEvent) {
                        ":autoplay"
                    } else ""
            val subEvent = when (it) {
                ProfileSetting.Pin -> "edit-pin"
                ProfileSetting.TalviTia -> "maturity"
                ProfileSetting.AutoplayNextVideo -> "autoplay"
            }

            val trackedData =
                buildContextData {
                    addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                    put(AnalyticsField.PageName, pageName)

                    put(AnalyticsField.SiteSection, "profile")
                    put(AnalyticsField.SubSection0, "profile")
                    put(AnalyticsField.SubSection1, "edit")
                    if (isAutoplayNextVideoEvent) {
                        put(AnalyticsField.SubSection2, "autoplay")
                    }
                    put(AnalyticsField.PageType, "profile")
                    // Wrong password for TalviTia gives
                    // "profile|profile||profile-maturity-password-error|error"; the last part is
                    // "error", not "click".
                    put(
                        AnalyticsField.LinkDetails,
                        "profile|profile||profile-$subEvent-password-error|error"
                    )
                }
            // Wrong password is reported as an "error" action, not as "buttonClick", even though
            // it shares the click handlers' layout.
            applicationFrameworkTrackers.sendAction("error", trackedData)
        }
    }
}
