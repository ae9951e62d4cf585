package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

@Instrumented
internal class BingeJobLauncher(
    private val launchBingeJob: Ref.ObjectRef<Job?>,
    private val presenter: VodHudPresenterImpl,
) {
    /**
     * Cancelling first means at most one job is tracked; a false value leaves no job running.
     */
    suspend operator fun invoke(value: Boolean) {
        // Any previously launched job is cancelled before a new one may start
        launchBingeJob.element?.cancel()
        if (!value) return
        launchBingeJob.element = presenter.launchBingeWidget()
    }
}
