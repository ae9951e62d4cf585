/*
 * Decides whether a channel or schedule entry may be played, and publishes the outcome through two
 * state flows that callers observe. evaluateAccess runs synchronously. It turns a channel's
 * notification or selected CTA set into a Blocked, Upsell or Playable offer, and as a side effect
 * writes the matching on-screen message into the messages flow. checkAccess asks the rights use
 * case and, on denial, reports which content segments are needed. resolveLocalization moves the
 * state flow from Initializing to Ready, passing through RequiresLocationPermission while it waits
 * on a conflated request channel when permission is needed.
 */
package com.dortano.feature.channels.ui.managers

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import app.features.FeatureFlag
import app.features.FeatureFlags
import provider.ConfigProvider
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.CtaNotificationEvent
import com.dortano.feature.channels.ui.selectCtaSet
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.LocalisationRequestMode
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Log
import app.cta.Action
import app.cta.CallToAction
import app.cta.CtaSetContext
import app.cta.CtaSetError
import playback.EntitlementDenied
import playback.OfferState
import playback.PlaybackOffer
import playback.ScheduleAccessGranted

@Instrumented
class ChannelsAccessManagerImpl(
    private val hasChannelAssetRightsUseCase: HasChannelAssetRightsUseCase,
    private val getLocalizationStepsRequiredUseCase: GetLocalizationStepsRequiredUseCase,
    private val getFreshLocalisationUseCase: GetFreshLocalisationUseCase,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val configs: ConfigProvider,
) : ChannelsAccessManager {

    /**
     * Starts at Initializing and changes only inside resolveLocalization, so collectors see
     * Initializing until that call runs.
     */
    private val state = MutableStateFlow<OfferState>(OfferState.Initializing)
    /**
     * Every evaluateAccess call either overwrites or clears this value, so it reflects the most
     * recently evaluated channel.
     */
    private val messages = MutableStateFlow<CtaNotificationEvent?>(null)
    /**
     * Conflated, so several sends made before a receive collapse into one, and a single receive
     * consumes all pending requests.
     */
    private val localizationRequests = Channel<Unit>(Channel.CONFLATED)

    override suspend fun checkAccess(scheduleItem: ChannelBroadcast): Any {
        val hasRights = hasChannelAssetRightsUseCase.execute(
            HasChannelAssetRightsUseCase.HasChannelAssetRightsParams(
                data = scheduleItem,
            ),
        )
        // Rights are checked first, and the schedule data type is inspected only when they are
        // missing.
        if (hasRights) return ScheduleAccessGranted
        // Only VOD data carries content segments, so a denied linear entry reports null segments.
        return when (val data = scheduleItem.data) {
            is VodChannelScheduleItem.ScheduleItemData -> EntitlementDenied(
                requiredContentSegments = data.contentSegments,
            )
            is LinearChannelScheduleItem.ScheduleItemData -> EntitlementDenied(
                requiredContentSegments = null,
            )
        }
    }

    override fun evaluateAccess(channel: ChannelItem): PlaybackOffer {
        // 1. Notification takes precedence — any notification on the item means blocked access
        val notificationMessage = channel.notification
        if (notificationMessage != null) {
            showMessage(notificationMessage)
            return PlaybackOffer.Blocked(message = notificationMessage)
        }

        // 2. CTA set evaluation
        val ctaSet = buildCtaSet(channel)
        val uiCtaSet = ctaSet?.toCtaSetModel()
        // Both conditions are needed. An Upsell action whose CTA set yields no UI model falls
        // through to Playable, for example Playable(ctaSet = null).
        val isUpsell = ctaSet?.action?.kind == Action.ActionKind.Upsell && uiCtaSet != null

        if (isUpsell) {
            showMessage(labels.getFormattedString(LabelStringIds.channelsUpsellMessage))
            // isUpsell being true implies ctaSet and its action are non-null, which is why the !!
            // assertions below hold.
            return PlaybackOffer.Upsell(
                ctaSet = uiCtaSet,
                requiredContentSegments = ctaSet!!.action!!.requiredContentSegments,
                requiredAccountSegments = ctaSet.action!!.requiredAccountSegments,
            )
        }

        // Clearing stops a message left by an earlier blocked or upsell channel from staying
        // visible for a playable one.
        clearMessage()
        return PlaybackOffer.Playable(ctaSet = uiCtaSet)
    }

    private suspend fun awaitLocalizationRequest() {
        // Set before suspending so observers can prompt for permission while this coroutine waits.
        state.value = OfferState.RequiresLocationPermission
        // Receiving from the channel suspends until a single request has been sent.
        localizationRequests.receive()
    }

    private fun clearMessage() {
        messages.value = null
    }

    private suspend fun makeLocalizationRequest() {
        val freshLocalisation = getFreshLocalisationUseCase.execute()
        // Only a returned but non-fresh result is logged; a null result is neither logged nor
        // retried.
        if (freshLocalisation != null && !freshLocalisation.isFresh) {
            Log.info(ErrorReport(), module = TAG) { "Fresh localisation fetch returned stale data" }
        }
    }

    override suspend fun resolveLocalization() {
        val localizationStepsRequired = getLocalizationStepsRequiredUseCase.execute()
        // Only this mode waits for a request; every mode other than NoneRequired still goes on to
        // the fetch below.
        val localisationRequired = localizationStepsRequired ==
            LocalisationRequestMode.ObtainUserPermissionAndMakeLocationRequest

        if (localisationRequired) {
            awaitLocalizationRequest()
        }

        // Traced: with ObtainUserPermissionAndMakeLocationRequest the state goes to
        // RequiresLocationPermission, waits, fetches, then becomes Ready(true). With NoneRequired
        // the call logs, skips the fetch, and becomes Ready(false).
        if (localizationStepsRequired == LocalisationRequestMode.NoneRequired) {
            Log.warning(module = TAG) { "No localization steps required" }
        } else {
            makeLocalizationRequest()
        }
        state.value = OfferState.Ready(
            localizationStepRequired = localisationRequired,
        )
    }

    override fun getMessages(): StateFlow<CtaNotificationEvent?> = messages

    override fun getState(): StateFlow<OfferState> = state

    /**
     * Returns null when the channel has no ctas, which evaluateAccess turns into Playable with no
     * CTA set. The feature flags are read on each call, so a changed flag applies at the next
     * evaluation.
     */
    private fun buildCtaSet(channel: ChannelItem): CallToAction? = channel.ctas?.let {
        selectCtaSet(
            ctaSets = it,
            contentId = channel.id,
            hint = channel.railCtaSetRenderHint,
            isHintReportEnabled = featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport),
            isRemoveFromContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching),
            onCtaError = ::reportCtaSetError,
        )
    }

    private fun reportCtaSetError(tileId: String, ctaSetError: CtaSetError, context: CtaSetContext) =
        ctaSetReportManager.onCtaSetError(tileId, ctaSetError, context)

    private fun showMessage(text: String) {
        // Config is read on every message, so both backgrounds follow the current localisation
        // config.
        val ctaBackgrounds = configs.get().localisation.ctaBackgrounds
        messages.value = CtaNotificationEvent.CtaNotification(
            backgroundMobile = ctaBackgrounds.backgroundMobile,
            backgroundTablet = ctaBackgrounds.backgroundTablet,
            text = text,
        )
    }

    companion object {
        private const val TAG = "ChannelsAccessManager"
    }
}
