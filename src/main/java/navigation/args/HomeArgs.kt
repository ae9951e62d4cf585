/*
 * Holds the optional rail link id for the home screen and writes it into a Bundle when state is
 * saved.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the Home
 */
data class HomeArgs(
    val targetRailLinkId: String?
) : StateSaver {
    override fun saveState(): Bundle = Bundle().apply {
        // A null value is still stored under its key.
        putString("targetRailLinkId", targetRailLinkId)
    }

    override fun toString(): String =
        "Home(targetRailLinkId=$targetRailLinkId)"
}
