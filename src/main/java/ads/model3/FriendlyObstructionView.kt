package ads.model3

import android.view.View

/**
 * Data representation of a friendly obstruction: a view overlaying the ad
 * together with the purpose of the obstruction.
 */
data class FriendlyObstructionView(
    val view: View,
    val purposeType: FriendlyObstructionPurpose2,
    val detailedReason: String?
)

/** The obstruction views under the name the friendly-obstruction registry uses. */
typealias FriendlyObstruction = FriendlyObstructionView
