/*
 * Runs preconditions in array order, tracing each, and returns the first non-null result.
 */
package com.dortano.core.initializers.syncprecondition

import androidx.tracing.Trace

class PreconditionExecutorImpl : PreconditionExecutor {
    override suspend fun <T> run(preconditionsList: Array<Precondition<T>>): T? {
        for (precondition in preconditionsList) {
            val sectionName = "PreconditionTask: ${precondition::class.simpleName}"
            // Each precondition is traced as its own async section
            Trace.beginAsyncSection(sectionName, 0)
            try {
                val result = precondition.run()
                if (result != null) {
                    return result
                }
            } finally {
                // Runs on return or exception, so every opened section is closed.
                Trace.endAsyncSection(sectionName, 0)
            }
        }

        // Reached when every precondition returned null or the array was empty.
        return null
    }
}
