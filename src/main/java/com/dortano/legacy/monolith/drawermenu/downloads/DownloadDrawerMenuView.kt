package com.dortano.legacy.monolith.drawermenu.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.player.model.VideoMetaData

@Instrumented
interface DownloadDrawerMenuView {
    fun showDownloadingState()

    fun showCompletedState()

    fun showRemoveState()

    fun showDeleteDialog()

    /**
     * @param showRetryOption Should a 'Retry' button be shown, or should only a 'Cancel' button be shown?
     */
    fun showError(showRetryOption: Boolean)

    fun showStorageError()

    fun showQualityPicker(downloadItemContentId: String)

    fun openPlayer(videoMetaData: VideoMetaData)

    /**
     * Implementations may drop the call once instance state is saved, so the drawer can stay open.
     */
    fun dismiss()
}
