/*
 * Gson target whose heartbeat field stays null when the JSON lacks it.
 */
package ovp.playback

import app.playout.Heartbeat
import com.google.gson.annotations.SerializedName

class HeartbeatResponse {

    @SerializedName("heartbeat")
    var heartbeat: Heartbeat? = null
}
