/*
 * Defines the type-safe navigation route for the licenses screen, which carries the screen title
 * as its only argument.
 */
package licenses.navigation

import com.galratec.feature.licenses.ui.Titled
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
@SerialName("com.galratec.navigation.ui.navigation.licenses.LicensesRoute")
data class LicensesRoute(override val title: String) : Titled
