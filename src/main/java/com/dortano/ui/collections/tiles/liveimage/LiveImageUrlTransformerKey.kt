/*
 * Carries the optional sponsor id that fills the campaign tracking token.
 */
package com.dortano.ui.collections.tiles.liveimage

import com.dortano.ui.coil.urltransformer.UrlTransformerKey

data class LiveImageUrlTransformerKey(
    val sponsorId: String? = null
) : UrlTransformerKey
