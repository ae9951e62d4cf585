/*
 * Renders the downloads screen from LegacyDownloadsViewModel and sends user actions back to it.
 * onViewCreated builds the grid adapter, then collects the view model's state and events flows for
 * the lifetime of the view. Each state sets the loading indicator, the empty-state text, which
 * views are visible, and whether the actions menu is open. Each event opens the drawer menu, the
 * series details, the player or the quality picker. onResume asks the view model to refresh and
 * records the screen view.
 */
package com.dortano.legacy.monolith.downloads

import resources.IntegerResource
import resources.LayoutResource

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import appconfig.AppConfig
import bindingdelegate.viewBinding
import com.selnelix.corecomponents.view.collections.CollectionAssetClickListener
import com.selnelix.player.model.VideoMetaData
import com.dortano.analytics.bramevan.ui.view.ValidAreaTransformer
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuState
import com.dortano.feature.downloads.ui.actionsmenu.DownloadsActionsMenuDialog
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerHandler
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.databinding.FragmentDownloadsBinding
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerMenuDialog
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.DimenResource
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.wrapWithAppTheme
import com.dortano.ui.labels.LabelResource
import com.dortano.ui.labels.Labels
import configuration.handleConfigurationChange
import deviceinfo.DeviceInfo
import downloadsadapter.DownloadsAdapter
import itemdecoration.GridSpacingItemDecoration
import javax.inject.Inject
import menumodel.ActionsMenuUiModel
import usertracking.TrackedScreen
import usertracking.UserTracking

import kotlinx.coroutines.launch

public class LegacyDownloadsFragment : Hilt_LegacyDownloadsFragment(LayoutResource.fragment_downloads) {

    @Inject
    public lateinit var userTracking: UserTracking

    @Inject
    public lateinit var labels: Labels

    @Inject
    public lateinit var appConfig: AppConfig

    @Inject
    public lateinit var viewImpressionTrackerFactory: ViewImpressionTracker.Factory

    @Inject
    public lateinit var bottomNavigationBarValidAreaTransformer: ValidAreaTransformer

    @Inject
    public lateinit var deviceInfo: DeviceInfo

    @Inject
    public lateinit var qualityPickerHandler: QualityPickerHandler

    @Inject
    public lateinit var navigator: Navigator<DownloadsNavigation>

    /**
     * Created in onViewCreated before state collection starts, because handleActionsMenu calls
     * dismiss on it for every state that is not Shown, including the first one.
     */
    private lateinit var downloadsActionsMenuDialog: DownloadsActionsMenuDialog

    private val binding by viewBinding(FragmentDownloadsBinding::bind)

    private val viewModel: LegacyDownloadsViewModel by viewModels()

    /**
     * Assigned in setupRecyclerView. renderDownloads reaches it through a safe call, so a state
     * that arrives while it is still null only updates visibility.
     */
    private var downloadsAdapter: DownloadsAdapter? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the list is reloaded whenever the user
        // comes back to this screen.
        viewModel.refresh()
        userTracking.trackScreen(TrackedScreen.Downloads.Overview)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must stay ahead of the state collection below; otherwise the first handleState would
        // touch an uninitialized lateinit and throw.
        downloadsActionsMenuDialog = DownloadsActionsMenuDialog()
        setupRecyclerView()
        binding.txtTitle.text = labels.get(LabelResource.downloads_title)

        viewModel.events.collectIn(viewLifecycleOwner) { handleEvents(it) }

        viewModel.state.collectIn(viewLifecycleOwner) { handleState(it) }
    }

    private fun setupRecyclerView() {
        val collectionCallback = object : CollectionAssetClickListener {
            override fun onAssetClick(
                asset: CollectionAssetUiModel,
                position: Int,
                rowIndex: Int?,
                columnIndex: Int?,
            ) {
                viewModel.onAssetClick(asset)
            }
        }
        // The tracker is bound to the view lifecycle and the RecyclerView. The bottom navigation
        // transformer is its only area transformer.
        val viewImpressionTracker = viewImpressionTrackerFactory.create(viewLifecycleOwner, binding.rvDownloads, listOf(bottomNavigationBarValidAreaTransformer))

        // getSpanCount is passed as a lambda, so the adapter reads the layout manager's current
        // span count each time rather than a value fixed when the adapter is built.
        downloadsAdapter = DownloadsAdapter(
            collectionCallback = collectionCallback,
            viewImpressionTracker = viewImpressionTracker,
            deviceInfo = deviceInfo,
            onMoreOptionsClick = viewModel::assetMoreOptionsClick,
            getSpanCount = { getSpanCount() },
        )

        binding.rvDownloads.apply {
            setHasFixedSize(true)
            adapter = downloadsAdapter
            // The span count comes from resources, so it can differ by configuration. The same
            // value goes to both the layout manager and the spacing decoration so that the margins
            // line up with the columns.
            val spanCount = resources.getInteger(IntegerResource.downloads_span_count)
            layoutManager = GridLayoutManager(context, spanCount)

            addItemDecoration(
                GridSpacingItemDecoration(
                    margin = wrapWithAppTheme(context).resources.getDimensionPixelSize(DimenResource.grid_outer_margin),
                    spacing = wrapWithAppTheme(context).resources.getDimensionPixelSize(DimenResource.grid_item_spacing),
                    spanCount = spanCount,
                    fillParentSpace = false,
                ),
            )
            // A zero change duration makes items updated by submitList redraw in place, without
            // the default cross-fade.
            itemAnimator?.changeDuration = 0L
        }
    }

    /**
     * The cast depends on setupRecyclerView having installed a GridLayoutManager. Calling this
     * before that would throw.
     */
    private fun getSpanCount(): Int = (binding.rvDownloads.layoutManager as GridLayoutManager).spanCount

    private fun handleEvents(event: DownloadsEvents) {
        when (event) {
            is DownloadsEvents.ShowDrawerMenu -> showDownloadDrawerMenu(event.downloadItem)
            is DownloadsEvents.OpenDownloadedAsset -> openDownloadedAsset(event.providerSeriesId)
            is DownloadsEvents.PlayDownloadedAsset -> playDownloadedAsset(event.videoMetadata)
            is DownloadsEvents.ShowQualityPicker -> showQualityPicker(event.asset)
        }
    }

    private fun showDownloadDrawerMenu(downloadItem: DownloadItem) {
        // The tag lookup stops a second drawer from stacking on top of one that is already showing
        // when the event arrives twice.
        if (childFragmentManager.findFragmentByTag(DOWNLOAD_DRAWER_MENU_DIALOG_TAG) == null) {
            DownloadDrawerMenuDialog.newInstance(downloadItem).show(childFragmentManager, DOWNLOAD_DRAWER_MENU_DIALOG_TAG)
        }
    }

    private fun openDownloadedAsset(providerSeriesId: String) {
        // Using lifecycleScope ties the navigation call to the fragment's lifecycle, so it is
        // cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            navigator.navigate(DownloadsNavigation.SeriesDetails(providerSeriesId))
        }
    }

    private fun showQualityPicker(asset: CollectionAssetUiModel) {
        // A null contentId becomes an empty-string id. The same downloadItem is captured in the
        // callback, so the chosen quality applies to this asset. An empty result is ignored.
        val downloadItem = DownloadItem.Id(asset.contentId.orEmpty())
        qualityPickerHandler.show(
            downloadItem = downloadItem,
            onItemSelectedCallback = { result -> viewModel.onQualitySelected(downloadItem = downloadItem, qualityType = result.quality) },
            onEmptyCallback = { },
        )
    }

    private fun playDownloadedAsset(videoMetadata: VideoMetaData) {
        lifecycleScope.launch {
            navigator.navigate(DownloadsNavigation.Player(videoMetadata, PlaybackOrigin.Downloads))
        }
    }
    private fun handleState(state: DownloadsState) {
        // The loading indicator follows isLoading on every state, independently of the list
        // rendering below.
        state.isLoading.let { isLoading ->
            if (isLoading) binding.loadingView.show() else binding.loadingView.hide()
        }
        updateEntitlementText(isUserEntitled = state.isUserEntitled, isLimitedUser = state.isLimitedUser)
        renderDownloads(state.downloads, state.isLoading)
        handleActionsMenu(state.actionsMenu)
    }

    private fun updateEntitlementText(isUserEntitled: Boolean, isLimitedUser: Boolean) {
        // Entitled and limited users see the normal empty message, and everyone else sees the
        // not-entitled one. The text is set on each state even while the empty layout is hidden.
        binding.layoutEmptyState.txtEmptyStateMessage.text = if (isUserEntitled || isLimitedUser) {
            labels.get(LabelResource.downloads_empty)
        } else {
            labels.get(LabelResource.downloads_empty_not_entitled)
        }
    }

    private fun renderDownloads(downloads: List<CollectionAssetUiModel>, isLoading: Boolean) {
        // The list is submitted before visibility is computed. For example, an empty list with
        // isLoading false hides the grid and title and shows only the empty state. While loading,
        // all three are hidden whatever the list holds.
        downloadsAdapter?.submitList(downloads)
        binding.apply {
            rvDownloads.isVisible = !downloads.isEmpty() and !isLoading
            txtTitle.isVisible = !downloads.isEmpty() and !isLoading
            layoutEmptyState.root.isVisible = downloads.isEmpty() and !isLoading
        }
    }

    private fun handleActionsMenu(actionsMenu: ActionsMenuState) {
        // The dialog's visibility is driven only by state. Any state other than Shown closes it,
        // so the view model controls when it opens and closes.
        when(actionsMenu) {
            is ActionsMenuState.Shown -> showActionsMenu(actionsMenu.uiModel)
            else -> downloadsActionsMenuDialog.dismiss()
        }
    }

    private fun showActionsMenu(actionsMenuUiModel: ActionsMenuUiModel) {
        downloadsActionsMenuDialog.show(
            context = requireContext(),
            parentView = requireView(),
            itemsList = actionsMenuUiModel,
            onItemClickedCallback = { contentId: DownloadItem.Id, actionsMenuType: ActionsMenuUiModel.ItemType ->
                viewModel.onActionsMenuItemClick(
                    assetId = contentId,
                    actionsMenuType = actionsMenuType
                )
            },
            onDismissCallback = { dismissActionsMenu() }
        )
    }

    private fun dismissActionsMenu() {
        viewModel.onActionsMenuDismissed()
    }

    private companion object {
        /**
         * Used both to show the drawer dialog and to check whether it is already showing, so the
         * two uses must keep the same value.
         */
        const val DOWNLOAD_DRAWER_MENU_DIALOG_TAG = "DOWNLOAD_DRAWER_MENU_DIALOG_TAG"
    }
}
