/*
 * Shows the loading layout and, when the launching intent sets the complete service reset flag to
 * true, asks LoadingViewModel to refresh localisation after base-class startup.
 */
package com.dortano.legacy.monolith.loading

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.ui.binding.LoadingWormLayoutBinding
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class LoadingActivity : LoadingActivityBase() {

    /**
     * Inflated on first access without synchronisation, so it must only be read from the main
     * thread.
     */
    private val binding: LoadingWormLayoutBinding by lazy(LazyThreadSafetyMode.NONE) {
        LoadingWormLayoutBinding.inflate(layoutInflater)
    }

    private val viewModel: LoadingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already called finish(), both the layout and the reset are skipped.
        if (isFinishing) return
        setContentView(binding.root)
        handleCompleteServiceReset()
    }

    private fun handleCompleteServiceReset() {
        // A missing extra reads as false, so only an explicit true starts the reset.
        if (!intent.hasCompleteServiceResetExtra()) return

        viewModel.completeServiceAndUiResetForLocalisation()
    }

    private fun Intent.hasCompleteServiceResetExtra(): Boolean {
        return getBooleanExtra(COMPLETE_SERVICE_RESET_EXTRA, false)
    }

    companion object {
        private const val COMPLETE_SERVICE_RESET_EXTRA = "completeServiceResetExtra"
    }
}
