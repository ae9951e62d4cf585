/*
 * Builds the download drawer's bottom-anchored menu rows for whichever state the presenter picks,
 * and routes every button click back to that presenter. onViewCreated reads the content id from
 * the arguments, creates the presenter through the injected factory with this fragment as its
 * view, and starts it. The presenter then calls the show methods, each of which appends views to
 * the ConstraintLayout root and chains them upward from its bottom edge. Playback goes out through
 * the navigator as an OpenPlayer event, quality choices come back through the quality picker
 * registrar, and onDestroy hands cleanup to the presenter.
 */
package com.dortano.legacy.monolith.drawermenu.downloads

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.labels.LabelStringIds
import javax.inject.Inject
import kotlinx.coroutines.launch
import legacydialog.DialogIcons

/**
 * Serves as the DownloadDrawerMenuView for its own presenter; it holds no download state itself
 * and only lays out buttons and forwards clicks.
 */
@Instrumented
class DownloadDrawerMenuFragment : DownloadsFragmentBase(), DownloadDrawerMenuView {
    /**
     * Set only in onViewCreated and only when the content id argument exists, so it can stay
     * uninitialised; the click lambdas read it when clicked, not when the button is built.
     */
    private lateinit var presenter: DownloadDrawerMenuContract

    @Inject
    lateinit var presenterFactory: DownloadDrawerMenuPresenter.DownloadDrawerMenuPresenterFactory

    @Inject
    lateinit var navigator: NavigationHandler<DownloadDrawerEvent>

    @Inject
    lateinit var qualityPickerHandler: QualityPickerResultRegistrar

    /**
     * Puts one button at the root's bottom edge with a placeholder view above it. It does nothing
     * if the view is null or is not a ConstraintLayout, as before the view is created or after it
     * is destroyed.
     */
    private fun addSingleButtonRow(
        buttonIconId: Int,
        buttonTextId: Int,
        buttonAction: View.OnClickListener,
    ) {
        val rootView = view
        if (rootView is ConstraintLayout) {
            val context = rootView.context
            val button = getDrawerMenuButtonView(context, buttonIconId, buttonTextId, true)
            button.setOnClickListener(buttonAction)
            val topSpacer = createPlaceholderView(context)
            rootView.addView(button)
            rootView.addView(topSpacer)
            // Cloning after addView copies the constraints of every current child, the new views
            // included, so applyTo adds these links while keeping the existing layout.
            val constraintSet = ConstraintSet()
            val parentId = rootView.id
            constraintSet.clone(rootView)
            val buttonId = button.id
            constraintSet.connect(buttonId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM)
            constraintSet.connect(buttonId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(buttonId, ConstraintSet.END, parentId, ConstraintSet.END)
            val topSpacerId = topSpacer.id
            constraintSet.connect(topSpacerId, ConstraintSet.BOTTOM, buttonId, ConstraintSet.TOP)
            constraintSet.connect(topSpacerId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(topSpacerId, ConstraintSet.END, parentId, ConstraintSet.END)
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Stacks the buttons upward in list order, so the first item sits at the bottom, with a
     * divider between each pair, then the header and a placeholder on top. For [Cancel, Retry],
     * viewIds becomes [Cancel, divider, Retry] and the header is tied above Retry.
     */
    private fun addButtonList(
        buttons: List<ButtonInfo>,
        headerIconId: Int,
        headerTextId: Int,
    ) {
        val rootView = view
        // The empty check matters: with no buttons viewIds would stay empty and viewIds.last()
        // below would throw NoSuchElementException.
        if (buttons.isNotEmpty() && rootView is ConstraintLayout) {
            val context = rootView.context
            // Ids of the buttons and the dividers between them, from the bottom up
            val viewIds = mutableListOf<Int>()
            buttons.forEachIndexed { index, buttonInfo ->
                if (index != 0) {
                    val divider = createDividerView(context)
                    rootView.addView(divider)
                    viewIds.add(divider.id)
                }
                val button = getDrawerMenuButtonView(context, buttonInfo.buttonIconId, buttonInfo.buttonTextId)
                button.setOnClickListener(buttonInfo.buttonAction)
                rootView.addView(button)
                viewIds.add(button.id)
            }
            val header = createIconTextView(context, headerIconId, headerTextId, true)
            val topSpacer = createPlaceholderView(context)
            rootView.addView(header)
            rootView.addView(topSpacer)
            val constraintSet = ConstraintSet()
            val parentId = rootView.id
            constraintSet.clone(rootView)
            // Index 0 anchors to the parent's bottom; each later id ties its bottom to the top of
            // the one before, building a single upward chain.
            viewIds.forEachIndexed { index, viewId ->
                if (index == 0) {
                    constraintSet.connect(viewId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM)
                } else {
                    constraintSet.connect(viewId, ConstraintSet.BOTTOM, viewIds[index - 1], ConstraintSet.TOP)
                }
                constraintSet.connect(viewId, ConstraintSet.START, parentId, ConstraintSet.START)
                constraintSet.connect(viewId, ConstraintSet.END, parentId, ConstraintSet.END)
            }
            val headerId = header.id
            // viewIds always ends with a button, so the header sits on the topmost button, not on
            // a divider.
            constraintSet.connect(headerId, ConstraintSet.BOTTOM, viewIds.last(), ConstraintSet.TOP)
            constraintSet.connect(headerId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(headerId, ConstraintSet.END, parentId, ConstraintSet.END)
            val topSpacerId = topSpacer.id
            constraintSet.connect(topSpacerId, ConstraintSet.BOTTOM, headerId, ConstraintSet.TOP)
            constraintSet.connect(topSpacerId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(topSpacerId, ConstraintSet.END, parentId, ConstraintSet.END)
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Stacks bottom button, divider, top button and placeholder upward from the root's bottom
     * edge. Only the top button gets the trailing true argument, just as the single row's button
     * does.
     */
    private fun addTwoButtons(
        bottomButtonIconId: Int,
        bottomButtonTextId: Int,
        bottomButtonAction: View.OnClickListener,
        topButtonIconId: Int,
        topButtonTextId: Int,
        topButtonAction: View.OnClickListener,
    ) {
        val rootView = view
        if (rootView is ConstraintLayout) {
            val context = rootView.context
            val bottomButton = getDrawerMenuButtonView(context, bottomButtonIconId, bottomButtonTextId)
            bottomButton.setOnClickListener(bottomButtonAction)
            val divider = createDividerView(context)
            val topButton = getDrawerMenuButtonView(context, topButtonIconId, topButtonTextId, true)
            topButton.setOnClickListener(topButtonAction)
            val topSpacer = createPlaceholderView(context)
            rootView.addView(bottomButton)
            rootView.addView(divider)
            rootView.addView(topButton)
            rootView.addView(topSpacer)
            val constraintSet = ConstraintSet()
            val parentId = rootView.id
            constraintSet.clone(rootView)
            val bottomButtonId = bottomButton.id
            constraintSet.connect(bottomButtonId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM)
            constraintSet.connect(bottomButtonId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(bottomButtonId, ConstraintSet.END, parentId, ConstraintSet.END)
            val dividerId = divider.id
            constraintSet.connect(dividerId, ConstraintSet.BOTTOM, bottomButtonId, ConstraintSet.TOP)
            constraintSet.connect(dividerId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(dividerId, ConstraintSet.END, parentId, ConstraintSet.END)
            val topButtonId = topButton.id
            constraintSet.connect(topButtonId, ConstraintSet.BOTTOM, dividerId, ConstraintSet.TOP)
            constraintSet.connect(topButtonId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(topButtonId, ConstraintSet.END, parentId, ConstraintSet.END)
            val topSpacerId = topSpacer.id
            constraintSet.connect(topSpacerId, ConstraintSet.BOTTOM, topButtonId, ConstraintSet.TOP)
            constraintSet.connect(topSpacerId, ConstraintSet.START, parentId, ConstraintSet.START)
            constraintSet.connect(topSpacerId, ConstraintSet.END, parentId, ConstraintSet.END)
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Cancel at the bottom and confirm above it; the presenter decides what each click does.
     */
    override fun showDeleteDialog() {
        addTwoButtons(
            bottomButtonIconId = DialogIcons.cancelIcon,
            bottomButtonTextId = LabelStringIds.cancelLabel,
            bottomButtonAction = { presenter.onCancelClicked() },
            topButtonIconId = DialogIcons.confirmIcon,
            topButtonTextId = LabelStringIds.confirmLabel,
            topButtonAction = { presenter.onConfirmClicked() },
        )
    }

    /**
     * Adds no views here: it registers callbacks under the content id as the request key, passes
     * only the selected bit rate to the presenter and ignores a cancel.
     */
    override fun showQualityPicker(downloadItemContentId: String) {
        qualityPickerHandler.register(
            requestKey = downloadItemContentId,
            onDownloadAction = { presenter.selectBitRate(it.selectedBitRate) },
            onCancelAction = { /* no-op */ },
        )
    }

    /**
     * Skips the call once isStateSaved is true, so a late dismissal, such as the one at the end of
     * openPlayer's coroutine, leaves the drawer in place instead of reaching super.dismiss after
     * the state was saved.
     */
    override fun dismiss() {
        if (!isStateSaved) {
            super.dismiss()
        }
    }

    /**
     * Same two-row layout as the delete dialog, but the top action retries and the labels use the
     * secondary cancel and storage retry ids.
     */
    override fun showStorageError() {
        addTwoButtons(
            bottomButtonIconId = DialogIcons.secondaryCancelIcon,
            bottomButtonTextId = LabelStringIds.secondaryCancelLabel,
            bottomButtonAction = { presenter.onCancelClicked() },
            topButtonIconId = DialogIcons.storageRetryIcon,
            topButtonTextId = LabelStringIds.storageRetryLabel,
            topButtonAction = { presenter.onRetryClicked() },
        )
    }

    /**
     * While a download runs, cancel is the only action offered.
     */
    override fun showDownloadingState() {
        addSingleButtonRow(
            buttonIconId = DialogIcons.cancelIcon,
            buttonTextId = LabelStringIds.cancelLabel,
            buttonAction = { presenter.onCancelClicked() },
        )
    }

    override fun openPlayer(videoMetaData: VideoMetaData) {
        // Runs in lifecycleScope, so the work is cancelled if the lifecycle ends first; dismiss
        // runs only after handleNavigation returns, and the origin is always Downloads.
        lifecycleScope.launch {
            navigator.handleNavigation(
                DownloadDrawerEvent.OpenPlayer(
                    videoMetadata = videoMetaData,
                    playbackOrigin = PlaybackOrigin.Downloads,
                ),
            )
            dismiss()
        }
    }

    /**
     * Completed state: cancel at the bottom, later above it.
     */
    override fun showCompletedState() {
        addTwoButtons(
            bottomButtonIconId = DialogIcons.cancelIcon,
            bottomButtonTextId = LabelStringIds.cancelLabel,
            bottomButtonAction = { presenter.onCancelClicked() },
            topButtonIconId = DialogIcons.laterIcon,
            topButtonTextId = LabelStringIds.laterLabel,
            topButtonAction = { presenter.onLaterClicked() },
        )
    }

    override fun showError(showRetryOption: Boolean) {
        // Cancel is always first, so it lands at the bottom; retry, when requested, is stacked
        // above it and the error header above both. With showRetryOption false the list holds one
        // button and no divider is drawn.
        val buttonList = mutableListOf(
            ButtonInfo(
                buttonIconId = DialogIcons.secondaryCancelIcon,
                buttonTextId = LabelStringIds.secondaryCancelLabel,
                buttonAction = { presenter.onCancelClicked() },
            ),
        )

        if (showRetryOption) {
            buttonList.add(
                ButtonInfo(
                    buttonIconId = DialogIcons.retryIcon,
                    buttonTextId = LabelStringIds.retryLabel,
                    buttonAction = { presenter.onRetryClicked() },
                ),
            )
        }

        addButtonList(buttons = buttonList, headerIconId = DialogIcons.errorIcon, headerTextId = LabelStringIds.errorLabel)
    }

    /**
     * Play on top, secondary cancel below it.
     */
    override fun showRemoveState() {
        addTwoButtons(
            bottomButtonIconId = DialogIcons.secondaryCancelIcon,
            bottomButtonTextId = LabelStringIds.secondaryCancelLabel,
            bottomButtonAction = { presenter.onCancelClicked() },
            topButtonIconId = DialogIcons.playIcon,
            topButtonTextId = LabelStringIds.playLabel,
            topButtonAction = { presenter.onPlayClicked() },
        )
    }

    override fun onDestroy() {
        // The presenter is missing when the view was never created or the argument was absent, so
        // this check avoids an UninitializedPropertyAccessException; cleanup runs before
        // super.onDestroy.
        if (::presenter.isInitialized) {
            presenter.cleanup()
        }
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without this argument no presenter is made and no buttons are ever added to the root.
        val currentDownloadItemContentId = arguments?.getString(ARG_DOWNLOAD_ITEM_CONTENT_ID)
        if (currentDownloadItemContentId != null) {
            // Built after super.onViewCreated, so the root view already exists by the time the
            // presenter calls a show method.
            presenter = presenterFactory.create(this, currentDownloadItemContentId)
            presenter.start()
        }
    }

    /**
     * One row for addButtonList: icon id, label id and click action.
     */
    private data class ButtonInfo(
        val buttonIconId: Int,
        val buttonTextId: Int,
        val buttonAction: View.OnClickListener,
    )

    companion object {
        /**
         * Identifies the ID of the DownloadItem to show which state the drawer is in.
         */
        const val ARG_DOWNLOAD_ITEM_CONTENT_ID = "DownloadItemContentId"

        /**
         * Creates a new instance of this fragment
         *
         * @param downloadItem instance of DownloadItem
         */
        fun newInstance(downloadItem: DownloadItem): DownloadDrawerMenuFragment {
            val downloadsFragment = DownloadDrawerMenuFragment()
            val bundle = Bundle()
            // Only the content id string is stored; onViewCreated reads it back under the same key
            // to build the presenter.
            bundle.putString(ARG_DOWNLOAD_ITEM_CONTENT_ID, downloadItem.contentId.value)
            downloadsFragment.arguments = bundle
            return downloadsFragment
        }
    }
}
