/*
 * Forwards analytics events and actions to an MParticleTracker, switching to the main dispatcher
 * for every call. sendEvent tracks a page view for any page type except the player. sendAction
 * runs ordered checks and makes at most one tracker call per action: it skips content clicks, ends
 * the session after an automatic login, resets after sign-up, and tracks everything else. The
 * private extension properties classify action names and context data for those checks.
 */
package com.dortano.framework.mparticle

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.framework.mparticle.provider.MParticleTracker
import analytics2.EventSender
import app.analytics.auth.AuthEventName
import kotlinx.coroutines.withContext
import logging.Log2 as Log

@Instrumented
internal class MParticleAnalytics(
    private val dispatcherProvider: DispatcherProvider,
    private val mParticleProvider: MParticleTracker,
) : EventSender {
    override suspend fun sendEvent(name: String, data: ContextData) {
        withContext(dispatcherProvider.main()) {
            // A missing or non-String PageType entry falls back to an empty string before the
            // comparison.
            val pageType = data.data[AnalyticsField.PageType] as? String ?: ""
            if (pageType != PageType.Player.value) {
                mParticleProvider.trackPage(data)
            }
        }
    }

    override suspend fun sendAction(action: String, data: ContextData) {
        withContext(dispatcherProvider.main()) {
            // The first matching branch wins. For example, a SignUpSuccess action whose data has
            // ProgramType "vod" is skipped here and does not reach reset.
            when {
                action.isLinkClickAction || data.isMediaProgramData -> {
                    Log.error { "Skipping content click event" }
                }

                // An auto-login success or a launch while logged in ends the mParticle session
                // instead of being tracked as an action.
                action.isAutoLoginAction -> {
                    mParticleProvider.endSession()
                }

                action.equals(AuthEventName.SignUpSuccess.value, ignoreCase = true) -> {
                    mParticleProvider.reset()
                }

                else -> {
                    mParticleProvider.trackAction(action, data)
                }
            }
        }
    }

    private val String.isLinkClickAction: Boolean
        get() =
            equals(AuthEventName.LinkClick.value, ignoreCase = true) ||
                equals(AuthEventName.LinkClick2.value, ignoreCase = true)

    private val String.isAutoLoginAction: Boolean
        get() =
            equals(AuthEventName.AutoLoginSuccess.value, ignoreCase = true) ||
                equals(AuthEventName.AppLaunchLoggedIn.value, ignoreCase = true)

    private val ContextData.isMediaProgramData: Boolean
        get() {
            // An absent or non-String ProgramType means the data is not treated as media program
            // data.
            val programType = data[AnalyticsField.ProgramType] as? String ?: return false
            // Comparison ignores case, so "VOD" or "Linear" also match.
            return programType.equals("movie", ignoreCase = true) ||
                programType.equals("vod", ignoreCase = true) ||
                programType.equals("linear", ignoreCase = true)
        }

    companion object
}
