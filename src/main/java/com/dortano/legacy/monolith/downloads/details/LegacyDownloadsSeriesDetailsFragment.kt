/*
 * Shows the downloaded episodes of one series and connects a toolbar and a recycler view to a
 * controller, the view model and several dialogs. The view model's UI state sets the title, feeds
 * episodes to the controller, and shows or hides the actions menu. Its one-off events open the
 * player, the quality picker or the drawer menu, or go back. User input from controller callbacks,
 * the dialog and the picker flows back into the view model rather than changing the UI directly.
 * The controller and dialog are created in onViewCreated, and the observers and
 * onConfigurationChanged need them to exist.
 */
package com.dortano.legacy.monolith.downloads.details

import actionsmodel.ActionsMenuUiModel
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuState
import com.dortano.feature.downloads.ui.actionsmenu.DownloadsActionsMenuDialog
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerHandler
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.R
import com.dortano.legacy.monolith.databinding.DownloadsSeriesDetailsFragmentBinding
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerMenuFragment
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.Navigator
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import deviceinfo.DeviceInfo
import fragmentutils.handleConfigurationChange
import javax.inject.Inject
import kotlinx.coroutines.launch
import viewbinding.viewBinding

class LegacyDownloadsSeriesDetailsFragment : BaseFragment(R.layout.downloads_series_details_fragment) {

    @Inject
    internal lateinit var deviceInfo: DeviceInfo
    @Inject
    internal lateinit var labels: Labels
    @Inject
    internal lateinit var manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.Factory
    @Inject
    internal lateinit var navigator: Navigator<PlayerNavigation>
    @Inject
    internal lateinit var qualityPickerHandler: QualityPickerHandler
    @Inject
    internal lateinit var viewImpressionTrackerFactory: ViewImpressionTracker.Factory

    /**
     * Scoped to this fragment, so the state survives view recreation but not the fragment's
     * removal.
     */
    private val viewModel: DownloadsSeriesDetailsViewModel by viewModels()

    /**
     * Assigned in onViewCreated before any observer can call dismiss or show on it.
     */
    private lateinit var downloadsActionsMenuDialog: DownloadsActionsMenuDialog
    /**
     * Assigned in onViewCreated; a configuration change reuses this same instance.
     */
    private lateinit var controller: DownloadsSeriesDetailsController
    private val binding by viewBinding(DownloadsSeriesDetailsFragmentBinding::bind)

    /**
     * Delegates to the activity's back handling, so the toolbar arrow, the NavigateBack event and
     * isNotPremiumPlusCallback all behave like a system back press.
     */
    private fun navigateBack() {
        requireActivity().onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reattaches the existing controller to the recycler view instead of building a new one,
        // so its current episode data is kept.
        binding.rvDownloadsSeries.apply {
            this.setController(controller)
        }
        handleConfigurationChange(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the recycler setup below and before the observers, which both use the
        // controller.
        controller = createController()

        downloadsActionsMenuDialog = DownloadsActionsMenuDialog()

        with(binding) {
            toolbar.setNavigationOnClickListener {
                navigateBack()
            }
            rvDownloadsSeries.apply {
                this.setController(controller)
            }
        }

        // Each state emission refreshes all three parts: title, episode list with the download
        // info label, and the actions menu.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            with(binding) {
                tvShowTitle.text = uiState.series.title
                controller.setDownloadInfo(uiState.episodes, labels.get(LabelKey.DownloadInfo))
                handleActionsMenu(uiState.actionMenu)
            }
        }

        viewModel.events.observe(viewLifecycleOwner) { event ->
            handleEvents(event)
        }
    }

    private fun episodeClickListener(model: CollectionAssetUiModel) = viewModel.onEpisodeClicked(model)

    /**
     * Only Shown opens the menu; null or any other state dismisses it, so the dialog always
     * follows the latest state.
     */
    private fun handleActionsMenu(actionsMenu: ActionsMenuState?) {
        if (actionsMenu is ActionsMenuState.Shown) {
            showActionsMenu(actionsMenu.uiModel)
        } else {
            downloadsActionsMenuDialog.dismiss()
        }
    }

    /**
     * The when covers each event subtype, and each one maps to exactly one UI action.
     */
    private fun handleEvents(event: DownloadsSeriesDetailsEvent) {
        when (event) {
            is DownloadsSeriesDetailsEvent.NavigateToPlayer -> navigateToPlayer(event)
            is DownloadsSeriesDetailsEvent.ShowQualityPicker -> pickQuality(asset = event.entitlement)
            is DownloadsSeriesDetailsEvent.OpenDownloadDrawerMenu -> showDownloadDrawerMenu(event.item)
            DownloadsSeriesDetailsEvent.NavigateBack -> navigateBack()
        }
    }

    private fun navigateToPlayer(event: DownloadsSeriesDetailsEvent.NavigateToPlayer) {
        // Launched in the fragment's lifecycle scope, so the navigation coroutine is cancelled if
        // the fragment is destroyed first.
        lifecycleScope.launch {
            navigator.navigate(
                PlayerNavigation.Play(
                    dataSource = event.source,
                    origin = PlaybackOrigin.Downloads
                )
            )
        }
    }

    /**
     * The callbacks hand back function references instead of calling them, so the controller
     * decides when to call them with the clicked model or item.
     */
    private fun createController(): DownloadsSeriesDetailsController =
        DownloadsSeriesDetailsController(
            callbacks = object : DownloadsSeriesDetailsController.Callbacks {
                private val notPremiumPlusCallback = ::isNotPremiumPlusCallback
                private val episodeClickCallback = ::episodeClickListener
                private val drawerPickerCallback = ::onOpenDrawerPicker

                override fun onEpisodeClick() = episodeClickCallback
                override fun onDrawerPicker() = drawerPickerCallback
            },
            isTablet = deviceInfo.type == DeviceInfo.Type.Tablet,
            presenterFactory = manhattanDownloadButtonPresenterFactory,
            viewImpressionTracker = viewImpressionTrackerFactory.create(
                owner = viewLifecycleOwner,
                view = binding.rvDownloadsSeries
            ),
            labels = labels
        )

    private fun isNotPremiumPlusCallback() {
        navigateBack()
    }

    private fun showActionsMenu(actionsMenuUiModel: ActionsMenuUiModel) {
        downloadsActionsMenuDialog.show(
            context = requireContext(),
            anchorView = requireView(),
            uiModel = actionsMenuUiModel,
            onActionSelected = { contentId, type ->
                viewModel.onActionSelected(contentId, type)
            },
            onDismiss = { viewModel.onActionsMenuDismissed() }
        )
    }

    private fun showDownloadDrawerMenu(item: DownloadItem) {
        // The tag check stops a second drawer menu from stacking on top if the event arrives again
        // while one is open.
        if (childFragmentManager.findFragmentByTag("DOWNLOAD_DRAWER_MENU_DIALOG_TAG") == null) {
            DownloadDrawerMenuFragment
                .newInstance(item)
                .show(childFragmentManager, "DOWNLOAD_DRAWER_MENU_DIALOG_TAG")
        }
    }

    private fun pickQuality(asset: CollectionAssetUiModel) {
        // A null contentId still yields a ContentId, so the picker opens either way. The same id
        // is captured for the selection callback.
        val contentId = DownloadItem.ContentId(asset.contentId ?: "")
        qualityPickerHandler.show(
            contentId,
            { viewModel.onQualitySelected(contentId, it.quality) },
            // Nothing to do when the picker is dismissed
            {}
        )
    }

    /**
     * Drawer taps go to the view model; the menu itself opens only when the OpenDownloadDrawerMenu
     * event comes back.
     */
    private fun onOpenDrawerPicker(item: DownloadItem) {
        viewModel.onDownloadItemClicked(item)
    }
}
