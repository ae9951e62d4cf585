/*
 * Bundles session data with playout options, and every field except sessionData has a default.
 * timeShiftEnabled is private, so it takes part in equals, hashCode and copy but cannot be read
 * from outside.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.OvpSessionData
import app.playout.Experience
import com.sky.core.player.sdk.platform.ovp.internal.client.DeviceParams
import ovp.playback.ThirdParty

@Instrumented
data class OvpCommonPlayoutParams(
    val sessionData: OvpSessionData,
    val isPrefetch: Boolean = false,
    val deviceParams: DeviceParams = DeviceParams(),
    val thirdParties: List<ThirdParty> = listOf(),
    private val timeShiftEnabled: Boolean = false,
    val externalVpiHeaders: Map<String, String>? = mapOf(),
    val isDrmAuthEnabled: Boolean = false,
    val experience: Experience? = null,
)
