package com.sky.core.player.common.ads

import android.view.View

/**
 * FriendlyObstructionView related data holder.
 *
 * Represents data that establishes the view to be considered the friendly obstruction
 *
 * @property view View required in FriendlyObstruction array for Ad Verification.
 * @property purposeType String value used in FriendlyObstruction array for Ad Verification.
 * @property detailedReason String value used in FriendlyObstruction array for Ad Verification.
 */
public data class FriendlyObstructionView(
    val view: View,
    val purposeType: String?,
    val detailedReason: String?,
)
