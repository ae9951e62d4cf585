/*
 * A payload-free Trigger singleton; its toString prints the bare object name.
 */
package app.events

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

@Instrumented
data object BrowseTileClick : Trigger
