/*
 * A Trigger carrying one flag; its equality and hashing depend only on isDataValid.
 */
package app.events

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

@Instrumented
data class BrowseScreenRendered(val isDataValid: Boolean) : Trigger
