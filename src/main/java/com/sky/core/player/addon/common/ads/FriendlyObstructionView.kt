package com.sky.core.player.addon.common.ads

import android.view.View

/**
 * An object to wrap a {@link View} that needs to be registered as a friendly obstruction with a
 * friendly obstruction category such as "video controls" and an optional detailed obstruction reason.
 *
 * @param view           The instance of {@link View}.
 * @param purposeType    The purpose type of the obstruction view; see {@link ObstructionViewPurposeType}.
 * @param detailedReason An optional detailed reason of why this view is a friendly obstruction.
 */
data class FriendlyObstructionView @JvmOverloads constructor(
    val view: View,
    val purposeType: ObstructionViewPurposeType,
    val detailedReason: String? = null,
)
