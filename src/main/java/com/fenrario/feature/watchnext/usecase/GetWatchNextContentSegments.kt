/*
 * Contract for getting the segment names that go into watch-next requests.
 */
package com.fenrario.feature.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface GetWatchNextContentSegments {

    suspend operator fun invoke(): List<String>
}
