/*
 * Turns fatal player session errors into user-facing PlayerError values. invoke maps each
 * exception from the injected core use case to its formatted code, logging it with the current
 * session item and the innermost cause. If the upstream flow fails, it emits the "-1" sentinel
 * instead. getPlayerError then resolves each code into a PlayerError, or drops it, choosing a
 * branch by code prefix, network state and DownloadErrorCode type. Several branches ask the
 * enrichment use case for label keys and fall back to buildPlayerError's resource labels when it
 * returns null. All of this runs on the default dispatcher.
 */
package com.dortano.player.legacy.usecase

import app.errors.EnrichedErrors.EnrichedError
import app.playererror.ErrorSecondaryButton
import app.playererror.PlayerError
import app.playererror.PlayerErrorHandler
import app.playererror.PlayerErrorType
import app.report.ErrorReport
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.errorenrichment.usecase.ErrorEnrichmentUseCase
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.player.usecase.GetCoreConfigUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import logging.Log
import player.session.CoreSessionItemSource
import playback.error.DownloadErrorCode
import util.callback.Callback2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform

@Instrumented
class ObservePlayerErrorUseCaseImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val labels: Labels,
    private val getCoreSessionFatalErrorUseCase: GetCoreConfigUseCase,
    private val getOvpEnrichedErrorUseCase: ErrorEnrichmentUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val localisationHandler: LocalisationHandler,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val playerNavigator: Callback2,
) : PlayerErrorHandler {

    /**
     * Only non-null results of getPlayerError are emitted, so some fatal errors produce no
     * emission at all, for example an out-of-country error that needs a refresh or an invalid
     * persona.
     */
    override fun invoke(): Flow<PlayerError> {
        return getCoreSessionFatalErrorUseCase()
            .map { exception ->
                val source = if (DownloadErrorCode.fromCode(exception.formattedCode).category == DownloadErrorCode.Category.Network) {
                    ErrorReport.ErrorType.Network
                } else {
                    ErrorReport.ErrorType.Service
                }
                val currentItem = getCurrentCoreSessionItemUseCase()
                // The log receives the innermost Exception in the cause chain, while the message
                // text still prints the outer exception.
                Log.info(ErrorReport(ErrorReport.Dependency.CvSdk, source), unwrapException(exception)) {
                    "Player session has encountered a fatal error from ${currentItem?.playbackOrigin} pvID ${currentItem?.providerSeriesId} (Player1) - $exception"
                }
                // Only the formatted code travels downstream; the exception itself goes no further
                // than the log.
                exception.formattedCode
            }
            .catch {
                // After catch emits the sentinel, the upstream flow has ended, so later fatal
                // errors are not observed by this collection.
                emit(DEFAULT_ERROR_CODE)
            }
            .transform { errorCode -> getPlayerError(errorCode)?.also { emit(it) } }
            .flowOn(dispatcherProvider.default())
    }

    /**
     * The refresh is throttled and tagged with this use case's origin string.
     */
    private suspend fun refreshOvpToken() {
        refreshOvpTokenAndAccountUseCase.invoke(
            RefreshOvpTokenAndAccountUseCase.Params(
                isThrottled = true,
                origin = "ObservePlayerErrorUseCase",
            ),
        )
    }

    /**
     * Null code or category values are passed on as empty strings.
     */
    private suspend fun enrichError(
        ovpErrorCode: String?,
        category: String?,
        lookupKeys: List<String> = emptyList(),
    ): EnrichedError? = getOvpEnrichedErrorUseCase(ErrorEnrichmentUseCase.Params(ovpErrorCode.orEmpty(), category.orEmpty(), lookupKeys))

    /**
     * Branch order matters: the "BLC:" prefix and the offline sentinel are checked before any
     * type-based branch, and a null result means nothing is shown.
     */
    private suspend fun getPlayerError(errorCode: String): PlayerError? {
        val downloadErrorCode = DownloadErrorCode.fromCode(errorCode)
        return when {
            // Any "BLC:" code is shown as NoNetwork, whatever type the code itself parses to.
            errorCode.startsWith("BLC:") -> buildPlayerError(DownloadErrorCode.NoNetwork, errorCode)
            // The sentinel comes only from the catch above; when the network reports disconnected it
            // is shown as the NoNetwork error, keeping the raw "-1" code.
            errorCode == DEFAULT_ERROR_CODE && !isNetworkConnectedUseCase().first() -> buildPlayerError(DownloadErrorCode.NoNetwork, errorCode)
            downloadErrorCode.type == PlayerErrorType.InvalidPersonaId -> getPlayerErrorForInvalidPersonaId(fatalErrorCode = downloadErrorCode, rawErrorCode = errorCode)
            downloadErrorCode.type == PlayerErrorType.TalviTia -> buildPlayerError(downloadErrorCode, errorCode)
            // An out-of-country error is shown only when localisation reports that no refresh is
            // required; otherwise it is suppressed.
            downloadErrorCode.type == PlayerErrorType.OutOfCountry -> {
                val isRefreshRequired = localisationHandler.isRefreshRequired(true)
                if (!isRefreshRequired) {
                    buildPlayerError(downloadErrorCode, errorCode)
                } else {
                    null
                }
            }

            downloadErrorCode.type == PlayerErrorType.Rsn -> getPlayerErrorForRsn(fatalErrorCode = downloadErrorCode)

            else -> {
                if (downloadErrorCode.type == PlayerErrorType.PremiumContent) {
                    // premium content errors refresh the OVP token and account before the error is enriched
                    refreshOvpToken()
                }
                val fallback = buildPlayerError(downloadErrorCode, errorCode)
                // If enrichment returns nothing, the plain resource-based error is used unchanged.
                val enriched = enrichError(downloadErrorCode.ovpErrorCode, downloadErrorCode.category.name) ?: return fallback

                // Each enriched label falls back separately to the matching label of the plain
                // error, and commerceOpportunity is set only for the CommerceOpportunity content
                // type.
                PlayerError(
                    errorCode = errorCode,
                    errorType = downloadErrorCode.type,
                    title = enriched.title?.let { labels.getLabelByKey(it) } ?: fallback.title,
                    subtitle = enriched.subtitle?.let { labels.getLabelByKey(it) } ?: fallback.subtitle,
                    commerceOpportunity = enriched.contentType == EnrichedError.ContentType2.CommerceOpportunity,
                )
            }
        }
    }

    private suspend fun getPlayerErrorForInvalidPersonaId(fatalErrorCode: DownloadErrorCode, rawErrorCode: String): PlayerError? {
        val currentPersonaId = getCurrentPersonaUseCase()?.id
        val allPersonas = getAllPersonasUseCase(GetProfilesUseCase.Params(readStrategy = FetchMode.FreshFetch(false))).first()
        // The persona counts as invalid when the fresh profile list is null or empty, or when it
        // lacks the current persona's id.
        val isPersonaInvalid = allPersonas.isNullOrEmpty() || allPersonas.map { it.id }.contains(currentPersonaId).not()
        return if (isPersonaInvalid) {
            Log.warn(ErrorReport()) { PERSONA_NOT_FOUND_MESSAGE }
            // Instead of emitting an error, the user is navigated away and null is returned.
            playerNavigator.execute()
            null
        } else {
            // In this branch, an enriched result with a missing title or subtitle leaves that
            // field null, with no resource fallback.
            val enriched = enrichError(fatalErrorCode.ovpErrorCode, fatalErrorCode.category.name) ?: return buildPlayerError(fatalErrorCode, rawErrorCode)
            PlayerError(
                errorCode = rawErrorCode,
                errorType = fatalErrorCode.type,
                title = enriched.title?.let { labels.getLabelByKey(it) },
                subtitle = enriched.subtitle?.let { labels.getLabelByKey(it) },
            )
        }
    }

    private suspend fun getPlayerErrorForRsn(fatalErrorCode: DownloadErrorCode): PlayerError? {
        val currentItem = getCurrentCoreSessionItemUseCase()
        // Lookup keys are the item's content segments that start with "RSN", ignoring case. For
        // example, ["Sports", "rsn-east"] gives ["rsn-east"], so rsnName becomes "rsn-east".
        val lookupKeys = currentItem?.assetContentSegments.orEmpty().filter { it.startsWith(prefix = "RSN", ignoreCase = true) }
        val rsnName = lookupKeys.firstOrNull() ?: ""
        val rsnLabelParams = "rsnName" to rsnName
        val enriched = enrichError(fatalErrorCode.ovpErrorCode, fatalErrorCode.category.name, lookupKeys = lookupKeys)

        return if (enriched != null) {
            // Here the error code comes from fatalErrorCode.code() rather than from the raw code
            // that was received.
            PlayerError(
                errorCode = fatalErrorCode.code(),
                errorType = fatalErrorCode.type,
                title = enriched.title?.let { labels.getLabelByKey(it) } ?: labels.getLabelByKey("rsnErrorTitle"),
                subtitle = enriched.subtitle?.let { labels.getLabelByKey(it, rsnLabelParams) }
                    ?: labels.getLabelByKey("rsnErrorSubtitle", rsnLabelParams),
                errorSecondaryButton = ErrorSecondaryButton.MoreInfo(enriched.moreInfoSlug),
            )
        } else {
            // The rsnName pair replaces the default ERRORCODE substitution in the fallback
            // subtitle.
            buildPlayerError(fatalErrorCode, fatalErrorCode.code(), subtitleSubstitution = rsnLabelParams)
        }
    }

    private fun buildPlayerError(
        fatalErrorCode: DownloadErrorCode,
        errorCode: String,
        subtitleSubstitution: Pair<String, String>? = null,
    ): PlayerError {
        // A non-blank OVP code wins over the raw code. For example, ovpErrorCode "OVP_1" with raw
        // "-1" resolves to "OVP_1", while a null or blank OVP code keeps "-1".
        val resolvedErrorCode = fatalErrorCode.ovpErrorCode.takeIf { !it.isNullOrBlank() } ?: errorCode
        // The subtitle always receives DEFAULT_PLACEHOLDER set to the resolved code; ERRORCODE is
        // also set to it unless a custom substitution is supplied.
        return PlayerError(
            errorCode = resolvedErrorCode,
            errorType = fatalErrorCode.type,
            title = fatalErrorCode.titleResId?.let { labels.getString(it) },
            subtitle = labels.get(
                fatalErrorCode.subtitleResId,
                subtitleSubstitution ?: ("ERRORCODE" to resolvedErrorCode),
                "DEFAULT_PLACEHOLDER" to resolvedErrorCode,
            ),
            errorSecondaryButton = if (fatalErrorCode.type == PlayerErrorType.LocationRequired) {
                // Only the LocationRequired type gets the Location secondary button.
                ErrorSecondaryButton.Location
            } else {
                ErrorSecondaryButton.None
            },
        )
    }

    /**
     * Follows the cause chain while each cause is an Exception and stops at a null or
     * non-Exception cause. For example, a wrapper around an IOException with no cause returns that
     * IOException.
     */
    private fun unwrapException(exception: Exception): Exception =
        if (exception.cause is Exception) {
            unwrapException(exception.cause as Exception)
        } else {
            exception
        }

    private companion object {
        /**
         * This sentinel is produced only by the catch in invoke.
         */
        const val DEFAULT_ERROR_CODE = "-1"

        /**
         * This is the warning logged just before navigating away when the persona is invalid.
         */
        const val PERSONA_NOT_FOUND_MESSAGE = "OVP_00038 - Persona was not found, user sent to Who's Watching"
    }
}
