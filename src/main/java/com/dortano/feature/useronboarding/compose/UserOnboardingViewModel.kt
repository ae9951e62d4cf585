/*
 * Runs a screen where the user picks tiles from rails, up to a maximum, then saves the picks and
 * either shows a timed loading page or leaves. On start, one coroutine fires page analytics, then
 * loads the current persona and collects onboarding collections into UI state; with no persona it
 * skips straight out. Tile clicks go handleEvent → dispatchRailEvent → reduceRailEvent →
 * updateRails, which changes the shared selectedIds list and may emit image-preload requests that
 * handlePreloadRequests copies into state once each. Save sends selectedIds through the save use
 * case, then handleSaveSuccess either goes through the SkipClick path or shows the loading page
 * until a TimerEnd event navigates away.
 */
package com.dortano.feature.useronboarding.compose

import datastore.FetchMode
import onboardingnavigation.UserOnboardingRoute
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.onboarding.OnboardingAction
import app.onboarding.UserOnboardingItemUiModel
import app.onboarding.UserOnboardingRailUiModel as UserOnboardingRail
import app.profile.settings.PersonaKey.PersonaId
import config.ConfigProvider
import app.report.ErrorReport
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.UserOnboardingContent
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.feature.useronboarding.UserOnboardingPendingImpression
import com.dortano.feature.useronboarding.analytics.OnboardingPage
import com.dortano.feature.useronboarding.analytics.UserOnboardingEvent
import com.dortano.feature.useronboarding.analytics.UserOnboardingReporter
import mapper.UserOnboardingRailMapper
import com.dortano.feature.useronboarding.usecase.FetchOnboardingCollections
import com.dortano.feature.useronboarding.usecase.SaveOnboardingSelectionUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import errors.GenericException
import errors.MessageException
import failures.NotificationException
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import logging.Log
import placeholder.PlaceholderReason
import placeholder.PlaceholderState
import analytics.navigation.ProfileTitleSelectionLocation
import kotlin.time.Duration

/**
 * The initial state carries only the ambient color from the route; rails, texts and loading time
 * arrive later from observeOnboardingData.
 */
@Instrumented
internal class UserOnboardingViewModel(
    private val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val dispatcherProvider: DispatcherProvider,
    private val saveOnboardingCollectionsUseCase: SaveOnboardingSelectionUseCase,
    private val fetchOnboardingCollections: FetchOnboardingCollections,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val analytics: AnalyticsListener,
    private val userOnboardingInternalTracker: UserOnboardingReporter,
    private val analyticsLocationTracker: LocationListener<ProfileTitleSelectionLocation>,
    private val inAppNotificationEvents: NotificationController,
    private val configs: ConfigProvider,
    private val navArgs: UserOnboardingRoute,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<UserOnboardingUiState, ScreenEvent, UserOnboardingNavigation>(
        initialState = UserOnboardingUiState(ambientColor = navArgs.ambientColor),
    ) {

    /**
     * Stays 0 until a successful collection result sets it, so canSelectMore is false and no tile
     * can be newly selected before content loads.
     */
    private var maxSelections = 0
    /**
     * Ordered by selection time: index 0 is the tile whose images are preloaded, and the last
     * entry picks the asset shown on the loading page after saving.
     */
    private val selectedIds = mutableListOf<String>()
    /**
     * Set only in observeOnboardingData; while null, the re-entry update does nothing, BackClick
     * does not navigate and saving sends an empty persona id.
     */
    private var persona: PersonaModel? = null

    /**
     * Starts at null, which handlePreloadRequests filters out; as a StateFlow it also drops an
     * emission equal to its current value.
     */
    private val preloadFlow = MutableStateFlow<LoadingImages?>(null)
    /**
     * Every LoadingImages already applied to state is kept here, so an emission equal to one in
     * the set is ignored by handlePreloadRequests.
     */
    private val preloadedAssets = mutableSetOf<LoadingImages>()

    /**
     * startOnboarding and observeOnboardingData run in order in one coroutine, so the page-load
     * event is sent before any navigation or content state.
     */
    init {
        launch {
            startOnboarding()
            observeOnboardingData()
        }
        handlePreloadRequests()
    }

    /**
     * Only when the re-entry flag is on and the persona has a non-empty id is the persona fetched
     * fresh; the result is not used here. It is launched again on every successful collection
     * result.
     */
    private fun updateUserOnboardingReentryStatus() = launch(dispatcherProvider.main()) {
        if (featureFlags.isEnabled(FeatureFlag.OnboardingReEntry).not()) {
            return@launch
        }

        persona
            ?.id
            ?.takeIf { it.isNotEmpty() }
            ?.let(PersonaId::checkId)
            ?.let { personaId -> getFreshEditingPersonaUseCase.getPersonaResult(personaId, isFirstTimeSetup = false) }
    }

    fun startOnboarding() {
        analytics.onEvent(UserOnboardingEvent.PageLoad(pageName = OnboardingPage.Content))
        analyticsLocationTracker.onLocation(ProfileTitleSelectionLocation)
    }

    /**
     * Reads selectedIds at call time, so it must run after the selection changes. With a max of 3,
     * two picks give the SELECTED_COUNT label with 2, and three give the SELECT_TILES label.
     */
    private fun buildTitleText(): String = if (canSelectMore()) {
        labels.getString(LabelStringIds.SELECTED_COUNT, selectedIds.size)
    } else {
        labels.getFormattedString(LabelStringIds.SELECT_TILES)
    }

    /**
     * Null when nothing is selected; otherwise the same count label as the title.
     */
    private fun buildSubtitleText(): String? = if (selectedIds.isNotEmpty()) {
        labels.getString(LabelStringIds.SELECTED_COUNT, selectedIds.size)
    } else {
        null
    }

    // When the first selected tile is removed, the images of the next selected tile get preloaded
    private fun handlePreloadForRemoval(item: UserOnboardingItemUiModel, rails: List<UserOnboardingRail>) {
        // Only removing the tile at index 0 preloads anything. With [a, b, c], removing a emits
        // b's images; removing b emits nothing. Must run before the id is removed, since it reads
        // its index and its successor.
        val indexToCheck = 0
        if (selectedIds.indexOf(item.uuid) == indexToCheck) {
            val nextTileUuid = selectedIds.getOrNull(indexToCheck + 1)
            if (nextTileUuid != null) {
                // Looks in every rail; if the next tile is not found, the method returns and
                // nothing is preloaded.
                val currentFirstAsset = rails
                    .flatMap { it.items }
                    .firstOrNull { item -> item.uuid == nextTileUuid }
                    ?: return

                launch(context = dispatcherProvider.default()) {
                    preloadFlow.emit(
                        LoadingImages(
                            assetPortraitImage = currentFirstAsset.assetLoadingPortraitImage,
                            assetLandscapeImage = currentFirstAsset.assetLoadingLandscapeImage,
                        )
                    )
                }
            }
        }
    }

    /**
     * Emits only when the list is empty, so only the first pick preloads; it must run before the
     * id is added.
     */
    private fun handlePreloadForSelection(item: UserOnboardingItemUiModel) {
        if (selectedIds.isEmpty()) {
            launch(context = dispatcherProvider.default()) {
                preloadFlow.emit(
                    LoadingImages(
                        assetPortraitImage = item.assetLoadingPortraitImage,
                        assetLandscapeImage = item.assetLoadingLandscapeImage,
                    )
                )
            }
        }
    }

    /**
     * Each non-null request moves into state only the first time it is seen, so reselecting a tile
     * whose images were already loaded leaves loadingImages unchanged.
     */
    private fun handlePreloadRequests() {
        preloadFlow
            .filterNotNull()
            .onEach { loadingImages ->
                if (preloadedAssets.add(loadingImages).not()) return@onEach
                setState { copy(loadingImages = loadingImages) }
            }
            .launchWhileVisible(context = dispatcherProvider.default())
    }

    /**
     * A loading time of zero or less skips the loading page: isLoading is cleared, completion is
     * reported, and the SkipClick branch runs with the latest state, which also reports a skip,
     * refetches profiles and navigates. A positive time shows the loading page, and a later
     * TimerEnd event leaves it.
     */
    private suspend fun handleSaveSuccess(currentState: UserOnboardingUiState, selectedAsset: UserOnboardingItemUiModel) {
        if (currentState.loadingPageState.loadingTime <= Duration.ZERO) {
            setState { clearLoadingState() }
            userOnboardingInternalTracker.reportCompleted()
            handleEvent(ScreenEvent.SkipClick, awaitState())
        } else {
            analytics.onEvent(UserOnboardingEvent.PageLoad(pageName = OnboardingPage.Loading))
            // A missing portrait or landscape image is reported, but the loading page is still
            // shown with the title and whatever image is present.
            if (selectedAsset.assetLoadingPortraitImage == null ||
                selectedAsset.assetLoadingLandscapeImage == null
            ) {
                trackEmptyCollection()
            }
            setState { setSelectedAsset(selectedAsset) }
            // The persona is fetched fresh before the profiles refresh, and collect() suspends
            // until the profiles flow completes.
            getFreshEditingPersonaUseCase.getPersonaResult(PersonaId.checkId(persona?.id.orEmpty()), isFirstTimeSetup = false)
            getAllPersonasUseCase(GetProfilesUseCase.Params(FetchMode.FreshFetch())).collect()
        }
    }

    /**
     * Setting shouldDisplay to true also makes BackClick do nothing from here on.
     */
    private fun UserOnboardingUiState.setSelectedAsset(selectedAsset: UserOnboardingItemUiModel) = copy(
        loadingImages = LoadingImages(
            assetPortraitImage = selectedAsset.assetLoadingPortraitImage,
            assetLandscapeImage = selectedAsset.assetLoadingLandscapeImage,
        ),
        loadingPageState = this.loadingPageState.copy(
            shouldDisplay = true,
            assetTitle = selectedAsset.title,
        ),
    )

    /**
     * Clears only isLoading; the loading page fields are left as they were.
     */
    private fun UserOnboardingUiState.clearLoadingState() = copy(
        isLoading = false,
    )

    /**
     * Strictly below the max: with a max of 3, counts 0 to 2 allow more picks and 3 does not.
     */
    private fun canSelectMore(): Boolean = selectedIds.size < maxSelections

    /**
     * Only the item whose rail id, uuid and index all match the click is toggled. Deselecting is
     * always allowed; selecting only while under the max. The side effects on selectedIds and
     * preloading run inside the mapping, so the method must be called once per click.
     */
    private fun updateRails(
        state: ContentScreenUiState,
        event: ScreenEvent.AssetClick,
    ): List<UserOnboardingRail> {
        return state.rails.map { rail ->
            if (rail.railId != event.railId) return@map rail
            val updatedItems = rail.items.mapIndexed { index, item ->
                if (item.uuid != event.uuid) return@mapIndexed item
                // The index check keeps the same uuid at another position in that rail from
                // toggling too.
                if (index != event.index) return@mapIndexed item
                val shouldToggle = item.isSelected || canSelectMore()
                if (!shouldToggle) return@mapIndexed item
                if (item.isSelected) {
                    // The preload check runs before the removal because it reads the item's
                    // current index in selectedIds.
                    handlePreloadForRemoval(item, state.rails)
                    selectedIds.remove(event.uuid)
                } else {
                    handlePreloadForSelection(item)
                    selectedIds.add(event.uuid)
                }
                item.copy(isSelected = item.isSelected.not())
            }
            rail.copy(items = updatedItems)
        }
    }

    /**
     * With no current persona, the method navigates to skip and returns before fetching any
     * collections.
     */
    private suspend fun observeOnboardingData() {
        getCurrentPersonaUseCase()
            ?.let { currentPersona -> currentPersona.toPersonaModel(configs.get()) }
            ?.also { personaModel -> persona = personaModel }
            ?: run {
                // BackClick navigates only when a persona is set, and this path runs only when
                // persona is unset, so onboarding is skipped here instead.
                navigate(UserOnboardingNavigation.NavigateSkip(navArgs.deeplinkNavigation.hasDeeplink))
                return
            }

        // Each emitted result is handled in turn, so one flow can update state more than once or
        // navigate away.
        fetchOnboardingCollections().collect { result ->
            when (result) {
                is Result.Failure -> {
                    val exception = result.error
                    // A GenericException is not logged, reported or shown to the user, but it
                    // still leads out of onboarding below.
                    if (exception !is GenericException) {
                        Log.error(
                            ErrorReport(),
                            throwable = exception,
                            message = { "Failed to retrieve onboarding content" },
                        )
                        // A MessageException is reported as an empty list; any other failure as
                        // unknown.
                        val placeholderState = if (exception is MessageException) {
                            PlaceholderReason.EMPTY_LIST
                        } else {
                            PlaceholderReason.UNKNOWN
                        }
                        userOnboardingInternalTracker.reportNoContent(placeholderState)
                        // Show an error message
                        notifyError(
                            throwable = exception,
                            type = OnboardingAction.LOAD_TILES,
                        )
                    }

                    // Leave onboarding when the content could not be loaded
                    if (featureFlags.isEnabled(FeatureFlag.UserOnboardingEntitlementAware)) {
                        // With the flag on and a persona set, the user goes to persona selection;
                        // without a persona, the skip route is used.
                        persona
                            ?.let { UserOnboardingNavigation.NavigateToWhosWatching(it) }
                            ?.let(this::navigate)
                            ?: navigate(UserOnboardingNavigation.NavigateSkip(navArgs.deeplinkNavigation.hasDeeplink))
                    } else {
                        navigate(UserOnboardingNavigation.NavigateSkip(navArgs.deeplinkNavigation.hasDeeplink))
                    }
                }

                is Result.Success -> {
                    val currentCollection = result.value
                    updateUserOnboardingReentryStatus()
                    // Assigned before setState, so the title built inside the block uses the new
                    // max.
                    maxSelections = currentCollection.maxOptions
                    val domainModels = UserOnboardingRailMapper.map(currentCollection.list)

                    // Replaces the rails with freshly mapped models and sets the loading time that
                    // handleSaveSuccess later reads.
                    setState {
                        copy(
                            isLoading = false,
                            contentPageState = contentPageState.copy(
                                headerText = labels.getFormattedString(
                                    LabelStringIds.MAX_SELECTIONS_SUBTITLE,
                                    "maxOptions" to currentCollection.maxOptions.toString(),
                                ),
                                selectedText = buildTitleText(),
                                selectedTilesAccessibilityText = buildSubtitleText(),
                                rails = domainModels,
                            ),
                            loadingPageState = loadingPageState.copy(
                                loadingTime = currentCollection.loadingTime,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The reducer runs inside setState, so the changes to selectedIds and the new state come from
     * the same click.
     */
    private fun dispatchRailEvent(event: ScreenEvent.AssetClick) {
        setState {
            reduceRailEvent(event)
        }
    }

    private fun UserOnboardingUiState.reduceRailEvent(
        event: ScreenEvent.AssetClick,
    ): UserOnboardingUiState {
        // updateRails must come first because the flags and texts below read the updated
        // selectedIds. With a max of 3 and 2 picks, a third pick makes tiles unclickable, switches
        // the title to SELECT_TILES, sets selectedTiles to 3 and shows the save button.
        val updatedRails = updateRails(contentPageState, event)
        val isButtonVisible = selectedIds.isNotEmpty()
        val newSelectionCount = selectedIds.size
        return copy(
            contentPageState = contentPageState.copy(
                areTilesClickable = canSelectMore(),
                selectedText = buildTitleText(),
                selectedTiles = newSelectionCount,
                selectedTilesAccessibilityText = buildSubtitleText(),
                isSaveButtonVisible = isButtonVisible,
                rails = updatedRails,
            ),
        )
    }

    /**
     * Queues each reported impression with its grid position; the last two constructor arguments
     * are passed as null by position.
     */
    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
    ) {
        launch {
            impressionTracker.enqueuePendingImpression(
                UserOnboardingPendingImpression(
                    trackingKey = tileId,
                    railId = railId,
                    gridRowIndex = gridRowIndex,
                    gridColumnIndex = gridColumnIndex,
                    tileIndex = tileIndex,
                    null,
                    null,
                ),
            )
        }
    }

    /**
     * Expects at least one selected id, since last() throws on an empty list; the save button is
     * shown only when selectedIds is non-empty.
     */
    private fun saveCollections(currentState: UserOnboardingUiState) {
        val lastSelectedId = selectedIds.last()
        val selectedAsset = currentState
            .contentPageState
            .rails
            .flatMap { it.items }
            .firstOrNull { it.uuid == lastSelectedId }

        // If the last pick is not found in the current rails, the error is logged and shown, and
        // saving stops before any loading state is set.
        if (selectedAsset == null) {
            val exception = Exception("Selected asset is null")
            Log.error(
                ErrorReport(),
                throwable = exception,
                message = { "Error getting selected image in onboarding" },
            )
            notifyError(
                throwable = exception,
                type = OnboardingAction.SAVE,
            )
            return
        }

        // isLoading is raised before the save coroutine starts, so the UI shows progress for the
        // whole call.
        setState { setSaving() }

        launch(dispatcherProvider.main()) {
            // A missing persona is sent as an empty id, together with the current selectedIds
            // list.
            when (val result = saveOnboardingCollectionsUseCase.execute(SaveOnboardingSelectionUseCase.Params(persona?.id.orEmpty(), selectedIds))) {
                is Result.Failure -> {
                    val exception = result.error
                    Log.error(ErrorReport(), throwable = exception, message = { "Failed to save onboarding collections" })
                    userOnboardingInternalTracker.reportSendAssetsError()
                    notifyError(exception, OnboardingAction.SAVE)
                    // Only isLoading is reset, so the user stays on the content page and can try
                    // saving again.
                    setState { clearLoadingState() }
                }

                is Result.Success -> handleSaveSuccess(currentState, selectedAsset)
            }
        }
    }

    private fun UserOnboardingUiState.setSaving() = copy(
        isLoading = true,
    )

    /**
     * LOAD_TILES picks the tile-loading error text; every other action picks the save error text.
     */
    private fun notifyError(
        throwable: Throwable,
        type: OnboardingAction,
    ) {
        val stringId = if (type == OnboardingAction.LOAD_TILES) {
            LabelStringIds.LOAD_TILES_ERROR
        } else {
            LabelStringIds.SAVE_ERROR
        }
        val errorText = labels.getFormattedString(stringId)
        showErrorNotification(errorText, NotificationException(throwable))
    }

    /**
     * The notification closes on touch, and the wrapped error is logged after it is shown.
     */
    private fun showErrorNotification(message: String, throwable: Throwable) {
        val errorMessage = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.Text(message),
            dismissOnTouch = true,
        )
        inAppNotificationEvents.showNotification(errorMessage)
        Log.error(ErrorReport(), throwable = throwable, message = { "User onboarding error, notification shown" })
    }

    /**
     * Used for both save and skip clicks; the action tells them apart.
     */
    private fun trackContentSave(action: UserOnboardingContent) {
        analytics.onEvent(
            UserOnboardingEvent.ButtonClick(
                pageName = OnboardingPage.Content,
                action = action,
            ),
        )
    }

    /**
     * Called when the chosen asset lacks either of its loading images.
     */
    private fun trackEmptyCollection() {
        userOnboardingInternalTracker.reportNoImageOnLoadingPage(placeholderState = PlaceholderState.NoImageState)
    }

    override fun handleEvent(event: ScreenEvent, currentState: UserOnboardingUiState) {
        when (event) {
            // Back does nothing while the loading page is shown or when no persona is loaded.
            ScreenEvent.BackClick -> {
                if (!currentState.loadingPageState.shouldDisplay) {
                    persona
                        ?.let { currentPersona ->
                            navigate(UserOnboardingNavigation.NavigateToWhosWatching(currentPersona))
                        }
                }
            }

            // The click is tracked before saving, so it is counted even when saving later fails.
            ScreenEvent.SaveClick -> {
                trackContentSave(UserOnboardingContent.UserOnboardingContentSave)
                saveCollections(currentState)
            }

            // Profiles are refetched and fully collected before navigation; this path also runs
            // from handleSaveSuccess when there is no loading time.
            ScreenEvent.SkipClick -> launch(dispatcherProvider.main()) {
                userOnboardingInternalTracker.reportSkipped()
                trackContentSave(UserOnboardingContent.UserOnboardingContentSkip)
                getAllPersonasUseCase(GetProfilesUseCase.Params(FetchMode.FreshFetch())).collect()
                navigate(
                    UserOnboardingNavigation.NavigateSkip(hasDeeplink = navArgs.deeplinkNavigation.hasDeeplink),
                )
            }

            // Ends the loading page with no refetch here, since handleSaveSuccess already
            // refreshed the persona and profiles before the timer ran.
            ScreenEvent.TimerEnd -> {
                userOnboardingInternalTracker.reportCompleted()
                navigate(
                    UserOnboardingNavigation.NavigateSkip(hasDeeplink = navArgs.deeplinkNavigation.hasDeeplink),
                )
            }

            is ScreenEvent.AssetClick -> dispatchRailEvent(event)
            is ScreenEvent.ImageLoadFailed -> userOnboardingInternalTracker.reportImageLoadError(imageUrl = event.url.orEmpty())
            is ScreenEvent.Impression -> onImpressionEvent(
                tileId = event.tileId,
                railId = event.railId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
            )
        }
    }

    companion object
}
