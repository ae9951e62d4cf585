/*
 * Groups genre entries into two lists of the same Genre type: genres and subgenres.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GenreList(val genre: List<Genre>, val subgenre: List<Genre>)
