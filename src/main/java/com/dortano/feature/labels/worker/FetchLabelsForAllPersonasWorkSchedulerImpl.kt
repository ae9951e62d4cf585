/*
 * Enqueues FetchLabelsForAllPersonasWorker through WorkManager as unique one-time work, with no
 * constraints.
 */
package com.dortano.feature.labels.worker

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class FetchLabelsForAllPersonasWorkSchedulerImpl(
    private val workManager: WorkManager,
) : FetchLabelsForAllPersonasWorkScheduler {

    override fun schedule() {
        workManager.enqueueUniqueWork(
            FETCH_LABELS_FOR_ALL_PERSONAS_WORK_TAG,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.from(FetchLabelsForAllPersonasWorker::class.java),
        )
    }

    companion object {
        /**
         * This is the unique work name, so it must stay stable for REPLACE to find earlier
         * requests.
         */
        private const val FETCH_LABELS_FOR_ALL_PERSONAS_WORK_TAG = "FetchLabelsForAllPersonasWorker"
    }
}
