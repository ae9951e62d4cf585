/*
 * Records a persona selection for analytics, then shows a timed in-app notice that content isn't
 * available for kids, then marks the pending deeplink as handled, all through members of the view
 * model.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import kotlin.time.toKotlinDuration
import app.profile.settings.Persona

class ContentNotAvailableNotifier(
  private val currentObfuscatedPersonaId: String?,
  private val viewModel: LegacyWhosWatchingViewModel,
) {
  suspend fun invoke() {
    viewModel.run {
      // Uses the given id when it is present; otherwise it looks up the current persona's Adobe
      // Analytics id, and tracks an empty string if there is no persona or no such id.
      trackPersonaSelectedFor(
        currentObfuscatedPersonaId ?: currentPersonaUseCaseOf().invoke()
          ?.obfuscatedIds
          ?.get(Persona.AnalyticsProvider.AdobeAnalytics)
          ?: ""
      )
      configs.get().inAppNotifications.duration.toKotlinDuration().let { duration ->
        inAppNotificationEvents.publish(
          InAppNotification(
            icon = InAppNotification.Icon.Hidden,
            message = InAppNotification.Label.StringResource(
              LabelStringIds.contentNotAvailableForKids
            ),
            timeout = InAppNotification.Timeout.Timed.CustomTimeout(duration = duration)
          )
        )
      }
      setDeeplinkHandled(true)
    }
  }
}
