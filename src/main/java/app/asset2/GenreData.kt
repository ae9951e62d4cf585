/*
 * Data class pairing a nullable Genre with a nullable subgenre of the same type.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GenreData constructor(
    val genre: Genre?,
    val subgenre: Genre?
)
