package com.dortano.core.initializers.syncprecondition

import tracing.a_2

/**
 * Sequential, not parallel: later preconditions never start once one returns non-null.
 */
class PreconditionExecutorImpl : PreconditionExecutor {
    override suspend fun <T> run(preconditionsList: Array<Precondition<T>>): T? {
        for (precondition in preconditionsList) {
            val sectionName = "PreconditionTask: ${precondition::class.simpleName}"
            // Each precondition is traced as its own async section
            a_2.a(sectionName, 0)
            try {
                val result = precondition.run()
                if (result != null) {
                    return result
                }
            } finally {
                // In finally so the trace section closes on early return or exception.
                a_2.d(sectionName, 0)
            }
        }

        // Null means every precondition passed, including an empty array.
        return null
    }
}
