/*
 * One genre entry: nullable id, title and code, plus a required primary flag.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Genre(val id: String?, val title: String?, val code: String?, val primary: Boolean)
