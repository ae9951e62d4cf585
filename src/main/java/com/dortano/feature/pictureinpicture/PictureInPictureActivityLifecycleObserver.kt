/*
 * Finishes picture-in-picture whenever a lifecycle owner starts, unless that owner carries the
 * exempt marker. On each such start it cancels any earlier check and reads one picture-in-picture
 * state on the IO dispatcher. If that state is true, it runs the finish use case. The other
 * lifecycle callbacks only call the interface defaults.
 */
package com.dortano.feature.pictureinpicture

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.pictureinpicture.usecase.FinishPictureInPictureUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import activitylifecycle.LifecycleAwareObserver

/**
 * [LifecycleAwareObserver] implementation that finishes PIP when a screen starts,
 * UNLESS it is a [PictureInPictureAware.PictureInPictureExempt].
 */
internal class PictureInPictureActivityLifecycleObserver(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val observeIsInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val finishPictureInPictureEventUseCase: FinishPictureInPictureUseCase,
) : LifecycleAwareObserver {

    /**
     * Holds the most recently launched check, so a new start can cancel it.
     */
    private var syncJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Exempt owners return before syncJob is touched, so a check launched by an earlier start
        // keeps running.
        if (owner is PictureInPictureAware.PictureInPictureExempt) return

        // Cancelling first leaves at most one pending check, the one from the newest start.
        syncJob?.cancel()
        syncJob = scope.launch(dispatcherProvider.io()) {
            // firstOrNull takes a single snapshot; if the flow completes without a value, the job
            // ends without finishing.
            val isInPictureInPictureMode =
                observeIsInPictureInPictureModeUseCase().firstOrNull() ?: return@launch
            if (isInPictureInPictureMode) {
                finishPictureInPictureEventUseCase.execute()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
