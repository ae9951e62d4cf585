/*
 * Holds recap, intro and credits marker positions, with -1 meaning unset, serializable by
 * kotlinx.serialization and Java.
 */
package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.player.model.SkipIntroMarkers")
data class SkipIntroMarkers(
    val hideSkipRecap: Int = -1,
    val startOfRecap: Int = -1,
    val seekPointRecap: Int = -1,
    val startOfIntro: Int = -1,
    val startOfCredits: Int = -1,
    val seekPointIntro: Int = -1,
    val hideSkipIntro: Int = -1
) : java.io.Serializable {
    /**
     * True only when all three intro markers are set; startOfCredits is not checked.
     */
    fun hasIntroMarkers(): Boolean {
        return startOfIntro != -1 && hideSkipIntro != -1 && seekPointIntro != -1
    }

    /**
     * Same test for the three recap markers.
     */
    fun hasRecapMarkers(): Boolean {
        return startOfRecap != -1 && hideSkipRecap != -1 && seekPointRecap != -1
    }
}
