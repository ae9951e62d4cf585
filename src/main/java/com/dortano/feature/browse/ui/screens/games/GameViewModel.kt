/*
 * Drives a game screen that loads a game in a web view and, when needed, first has the user pick a
 * gamer tag. On creation it reads the current persona and takes its Gaming id. When the V2 path
 * applies, it also writes login-token and sponsorship cookies for the game's host. It then chooses
 * between showing the game and a gamer-tag picker, which may require fetching a fresh persona. UI,
 * web-view and vendor events arrive through handleEvent and lead to state updates, analytics calls
 * or navigation.
 */
package com.dortano.feature.browse.ui.screens.games

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.browse.ImpressionBuffer
import com.dortano.feature.browse.analytics.games.GameEvent as GamesAnalyticsEvent
import com.dortano.feature.browse.analytics.games.GamesTracker
import com.dortano.feature.browse.usecase.ObservePersonaBrowseUseCase
import com.dortano.feature.browse.usecase.PersonaRefreshUseCase
import com.dortano.feature.browse.usecase.StringSupplier
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import app.errors.security.GamertagError
import app.features.FeatureFlag
import app.features.FeatureFlags
import profile.ops.GamerTagChecker
import java.net.URL
import kotlinx.coroutines.flow.onEach
import inappnotifications.NotificationController
import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import app.catalog.model.Content
import app.catalog.model.ContentItem
import common.result.Result
import vendor.message.VendorMessage
import vendor.message.VendorMessageType

internal class GameViewModel(
    private val args: GameItem,
    private val analytics: AnalyticsListener,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val editPersonaGamertag: GamerTagChecker,
    private val featureFlags: FeatureFlags,
    private val inAppNotificationEvents: NotificationController,
    private val getGameJwtToken: ObservePersonaBrowseUseCase,
    private val webViewCookieManager: ImpressionBuffer,
    private val refreshGameJwtToken: PersonaRefreshUseCase,
    private val gamesInternalTracker: GamesTracker,
    private val getGameSponsorship: StringSupplier,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
) : BaseViewModel<GameUiState, GameEvent, GamesItem>(GameUiState.DEFAULT) {

    init {
        launch {
            val persona = getCurrentPersonaUseCase()
            val gamerTag: String = extractGamerTag(persona).orEmpty()
            if (isGamesV2Available()) {
                // Each emission of the observed token flow rewrites the login cookie, so a
                // refreshed token replaces the older one for as long as the screen is visible.
                getGameJwtToken.observe(personaObfuscatedId = gamerTag).onEach { response -> setCookie(cookieName = "peacock-login-token", cookie = response?.token, gameUrl = args.url, expiresIn = response?.expiresIn) }.launchWhileVisible()
                setSponsorshipCookie()
            }

            // Blank is set first, so nothing shows until the gamer-tag decision below moves the
            // stage to Game or GamerTagSelection.
            setState {
                copy(
                    gameEndpoint = args.url,
                    gameUserId = gamerTag,
                    screenState = GameStage.Blank,
                    isGameV2 = isGamesV2Available(),
                )
            }
            // The picker is only considered when V2 applies, the modal flag is on and the persona
            // has no gamertag yet; if any of these fails, the game opens directly.
            if (!isGamesV2Available() || !featureFlags.isEnabled(FeatureFlag.GamingGamerInfoModal) || persona?.games?.gamertag != null) {
                setState { copy(screenState = GameStage.Game) }
            } else {
                handlePersonaChange(persona = persona)
            }
        }
    }

    /**
     * Returns null when the persona or its Gaming entry is missing; a null or empty result is
     * logged, and callers turn it into an empty string.
     */
    private fun extractGamerTag(currentPersona: Persona?): String? {
        val extracted = currentPersona?.obfuscatedIds?.get(Persona.Integration.Gaming)
        if (extracted.isNullOrEmpty()) {
            gamesInternalTracker.logObfuscatedGameIdError(personaId = currentPersona?.id.orEmpty(), gameName = args.name)
        }
        return extracted
    }

    // The cookie is scoped to the game's host so the web view sends it to the game.
    private fun setCookie(cookieName: String, cookie: String?, gameUrl: String?, expiresIn: String? = "") {
        // Nothing is stored when the url is null. A malformed url makes the java.net.URL
        // constructor throw.
        if (gameUrl != null) {
            val domain = URL(gameUrl).host
            if (domain != null) {
                // The domain attribute is the host of the url, and Expires receives expiresIn
                // unchanged. With the default "" used for sponsorship, this gives an empty Expires
                // attribute.
                val cookieString = "$cookieName=$cookie; domain=$domain; Expires=$expiresIn"
                // Keyed by host, so a later cookie for the same host goes to the same key in the
                // buffer.
                webViewCookieManager.saveValue(domain, cookieString)
            }
        }
    }

    private fun setSponsorshipCookie() {
        setCookie(cookieName = "sponsorship", cookie = getGameSponsorship(), gameUrl = args.url)
    }

    private fun isGamesV2Available(): Boolean {
        // V2 requires both the GamesV2 flag and this exact tag among the game's tags; missing
        // either gives false.
        val isMonterosaGame = args.gamerTags.contains("sky:scorecard:monterosa")
        return featureFlags.isEnabled(FeatureFlag.GamesV2) && isMonterosaGame
    }

    /**
     * Sends a CloseGame event, not a launch event, and then navigates back; both the close and
     * back clicks take this path.
     */
    private fun trackGameLaunch() {
        analytics.onEvent(
            event = GamesAnalyticsEvent.CloseGame(
                pageId = args.gameId?.let(ContentItem::Id),
                gameTile = args.name,
            ),
        )
        navigate(GamesItem.NavigateBack)
    }

    private fun onGamerTagSelected(event: GameEvent.GamerTagClick, state: GameUiState) {
        // Selecting the already selected gamer tag clears the selection
        val selectedIndex = state.gamerTags.indexOf(event.gamerTag).let {
            // indexOf gives -1 for an unknown tag. With tags [a, b] and index 1 selected, clicking
            // b gives 1, which equals the selection, so it becomes -1; clicking a gives 0.
            if (it == state.selectedGamerTagIndex) -1 else it
        }
        setState { copy(selectedGamerTagIndex = selectedIndex) }
    }

    private fun onGamerTagConfirmClick(state: GameUiState) {
        // -1 means no selection; this guard stops the list lookup below from indexing -1.
        if (state.selectedGamerTagIndex == -1) return

        launch {
            // isProcessing is cleared in both result branches, so the flag cannot stay stuck on
            // once the check returns.
            setState { copy(isProcessing = true) }
            analytics.onEvent(
                event = GamesAnalyticsEvent.SelectGamerTag(
                    pageId = args.gameId?.let(ContentItem::Id),
                    gameTile = args.name,
                ),
            )
            when (
                val result = editPersonaGamertag.checkGamerTag(
                    persona = PersonaKey.CurrentPersona,
                    gamerTag = state.gamerTags[state.selectedGamerTagIndex],
                )
            ) {
                is Result.Success -> {
                    setState { copy(screenState = GameStage.Game, isProcessing = false) }
                }
                is Result.Failure -> {
                    setState { copy(isProcessing = false) }
                    inAppNotificationEvents.showNotification(
                        notification = InAppNotification(
                            icon = InAppNotification.Icon.Error,
                            message = InAppNotification.Label.StringResource(label = LabelStringIds.GamesErrorMessage),
                            timeout = InAppNotification.Timeout.Timed.Default,
                        ),
                    )
                    gamesInternalTracker.logSetGamerTagError(
                        message = result.error.message,
                        gameName = args.name,
                    )
                    // Only an expired tag triggers a re-read of the persona and a refresh, which
                    // reloads the options and resets the selection; other failures keep the
                    // current picker.
                    if (result.error is GamertagError.ExpiredGamertag) {
                        getCurrentPersonaUseCase()?.let { persona -> refreshPersona(persona) }
                    }
                }
            }
        }
    }

    private fun onDismiss() {
        navigate(GamesItem.Dismiss)
    }

    private suspend fun onRefresh() {
        // The persona is read again rather than reused from init, so the refresh uses whatever
        // persona is current now.
        val persona = getCurrentPersonaUseCase()
        val gamerTag: String = extractGamerTag(persona).orEmpty()
        refreshGameJwtToken.refreshPersona(personaObfuscatedId = gamerTag)
    }

    private fun trackError(reason: String, message: String, gameName: String) {
        gamesInternalTracker.logWebViewError(reason = reason, message = message, gameName = gameName)
    }

    /**
     * The same error goes to two places: an analytics GameError and the internal request-failure
     * log, which also receives the game url.
     */
    private fun trackGameEvent(event: GameEvent.WebViewError) {
        analytics.onEvent(
            event = GamesAnalyticsEvent.GameError(
                tileId = args.thumbnailUrl?.let(Content::Id),
                pageId = args.gameId?.let(ContentItem::Id),
                errorCode = event.errorCode?.toString(),
                errorMessage = event.errorDescription,
            ),
        )
        gamesInternalTracker.logRequestFailure(
            errorCode = event.errorCode.toString(),
            errorDescription = event.errorDescription,
            gameUrl = args.url,
            gameName = args.name,
        )
    }

    private fun processVendorEvent(message: VendorMessage) {
        // Runs in a coroutine because the token refresh suspends; message types other than
        // TokenRefresh and ApplicationError are ignored.
        launch {
            when (message.identifier) {
                VendorMessageType.TokenRefresh -> onRefresh()
                VendorMessageType.ApplicationError -> trackError(
                    reason = message.payload.reason,
                    message = message.payload.message,
                    gameName = args.name,
                )

                else -> Unit
            }
        }
    }

    private suspend fun refreshPersona(persona: Persona) {
        // Fetches the persona by its id rather than as the current persona, with the literal
        // arguments shown.
        val result = getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(persona.id), false, "games")
        if (result is Result.Success) {
            val resolved = result.value
            val gamerTagRetrieved: Boolean = resolved.games?.gamertag?.isNotEmpty() == true
            val gamertagOptions = resolved.games?.options.orEmpty()
            // A gamertag that is already set wins over the options. With no gamertag and no
            // options, the game still opens instead of showing an empty picker.
            val stage = when {
                gamerTagRetrieved -> GameStage.Game
                gamertagOptions.isNotEmpty() -> GameStage.GamerTagSelection
                else -> GameStage.Game
            }
            // The options are replaced and the selection is reset to -1, so an old index cannot
            // point into the new list.
            setState { copy(screenState = stage, gamerTags = gamertagOptions, selectedGamerTagIndex = -1) }
            // Logged only when the persona has neither a gamertag nor any options, which is the
            // case where the fallback above opened the game.
            if (gamertagOptions.isEmpty() && resolved.games?.gamertag.isNullOrEmpty()) {
                gamesInternalTracker.logNoGamerTags(resolved.id)
            }
        }
        if (result is Result.Failure) {
            gamesInternalTracker.logGamerTagsLoadError(persona.id, args.name, result.error.message)
            inAppNotificationEvents.showNotification(
                notification = InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(label = LabelStringIds.GamesErrorMessage),
                ),
            )
            // When loading fails, the screen is left after the error notice rather than showing a
            // picker with no choices.
            navigate(GamesItem.NavigateBack)
        }
    }

    private suspend fun handlePersonaChange(persona: Persona?) {
        // Without a persona there are no options to offer, so the game opens.
        if (persona == null) {
            setState { copy(screenState = GameStage.Game) }
            return
        }
        val gamertagOptions = persona.games?.options.orEmpty()
        // Options already on the persona are shown as they are, without a fetch; a fresh fetch
        // happens only when the list is empty.
        if (gamertagOptions.isNotEmpty()) {
            setState { copy(screenState = GameStage.GamerTagSelection, gamerTags = gamertagOptions) }
        } else {
            refreshPersona(persona)
        }
    }

    /**
     * Each event goes to one handler. Download clicks only navigate, and vendor messages are
     * handled in processVendorEvent.
     */
    override fun handleEvent(event: GameEvent, currentState: GameUiState) = when (event) {
        GameEvent.CloseClick -> trackGameLaunch()
        GameEvent.BackClick -> trackGameLaunch()
        GameEvent.OpenDownloadsClick -> navigate(GamesItem.OpenDownloads)
        is GameEvent.WebViewError -> trackGameEvent(event)
        is GameEvent.GamerTagClick -> onGamerTagSelected(event, currentState)
        GameEvent.GamerTagConfirmClick -> onGamerTagConfirmClick(currentState)
        is GameEvent.VendorEvent -> processVendorEvent(event.message)
    }
}
