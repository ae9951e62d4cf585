/*
 * A navigation route with one flag; its fixed serial name sets how the route is identified when
 * serialized.
 */
package rsn.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.rsn.RSNZipCodeRoute")
@Instrumented
data class RSNZipCodeRoute(
    val isReuseZipCode: Boolean,
)
