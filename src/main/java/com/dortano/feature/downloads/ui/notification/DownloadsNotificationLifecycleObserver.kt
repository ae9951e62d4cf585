/*
 * Turns download errors from DownloadRepository's storage flow into in-app notifications while the
 * app is started. Collection begins in onStart, cancels any earlier job first, and is tied to the
 * owner's lifecycle: it pauses below STARTED and ends with the owner's scope. Each error is mapped
 * to a message and a choice of buttons. The device's free space is checked only when none of the
 * known error codes matches.
 */
package com.dortano.feature.downloads.ui.notification

import android.content.Context
import android.os.StatFs
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import inappnotifications.NotificationController
import app.notify.DownloadsTabPendingIntentProvider

@Instrumented
class DownloadsNotificationLifecycleObserver(
    private val context: Context,
    private val notificationEvents: NotificationController,
    private val downloadManager: DownloadRepository,
    private val downloadsTabPendingIntentProvider: DownloadsTabPendingIntentProvider,
    dependencies: AppLifecycleDependencies
) : SafeAppLifecycleObserver(dependencies) {

    private var observeJob: Job? = null

    override fun onStart(owner: LifecycleOwner) = runIfAllowed { observeDownloadErrors(owner) }

    private fun observeDownloadErrors(owner: LifecycleOwner) {
        // Cancelling the previous collector stops a repeated start from showing each error twice.
        observeJob?.cancel()
        // Because flowOn comes after onEach, the mapping, the StatFs check and
        // showInAppNotification all run on dispatchers.io(). launchIn ties the job to the owner's
        // lifecycleScope.
        observeJob = downloadManager.observeStorage()
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { error ->
                val (resId, hasViewDownloads) = when {
                    error.isOvp00307() -> LabelStringIds.downloadsErrorOvp00307 to false
                    error.isOvp00315() -> LabelStringIds.downloadsErrorOvp00315 to true
                    error.isOvp00104() -> LabelStringIds.downloadsErrorOvp00104 to false
                    isStorageLow() -> LabelStringIds.downloadsErrorLowStorage to true
                    else -> LabelStringIds.downloadsErrorGeneric to false
                }
                showInAppNotification(resId, hasViewDownloads)
            }
            .flowOn(dispatchers.io())
            .launchIn(owner.lifecycleScope)
    }

    private fun isStorageLow(): Boolean {
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // internal storage is measured instead.
        val stats = StatFs((context.getExternalFilesDir(null) ?: context.filesDir).absolutePath)
        return stats.availableBytes < STORAGE_THRESHOLD
    }

    private fun getDownloadsTabIntent() = downloadsTabPendingIntentProvider.createIntent()

    private fun showInAppNotification(
        messageResId: Int,
        hasViewDownloads: Boolean
    ) {
        val viewDownloadsButton = InAppNotification.Button.Intent(
            label = InAppNotification.Label.StringResource(LabelStringIds.downloadsViewDownloads),
            intent = getDownloadsTabIntent()
        )
        val dismissButton = InAppNotification.Button.Dismiss(
            label = InAppNotification.Label.StringResource(LabelStringIds.dismiss)
        )
        // With hasViewDownloads true, the buttons are View Downloads then Dismiss; otherwise
        // Dismiss is the only button.
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = InAppNotification.Label.StringResource(messageResId),
            primaryButton = if (hasViewDownloads) viewDownloadsButton else dismissButton,
            secondaryButton = if (hasViewDownloads) dismissButton else null
        )
        notificationEvents.showNotification(notification)
    }

    private companion object {
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes; any smaller amount of free space counts as low
         * storage.
         */
        const val STORAGE_THRESHOLD = 5L * 1024 * 1024
    }
}
