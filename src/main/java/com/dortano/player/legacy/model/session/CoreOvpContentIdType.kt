package com.dortano.player.legacy.model.session

import annotations.Keep

/**
 * The type of content identifier used for OVP content.
 */
@Keep
enum class CoreOvpContentIdType {
    /** Content identified by asset ID. */
    ASSET_ID,

    /** Content identified by provider variant ID. */
    PROVIDER_VARIANT_ID,
}
