/*
 * A ViewId whose equality and hash come from all three private fields.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.dortano.player.ui.ViewId

data class VerticalVideoItemViewId(
    private val outerId: String,
    private val outerAtomId: String,
    private val outerIndex: Int,
) : ViewId
