/*
 * Serializable holder describing an asset to open, where every field is optional and defaults to
 * null, so encoded data may omit any key.
 */
package app.cast.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the type name in encoded data, so renaming or moving this class doesn't
 * change what is written or expected.
 */
@Serializable
@SerialName("com.dortano.feature.chromecast.entity.GoToAssetDetailsData")
data class GoToAssetDetailsData(
    val index: Int? = null,
    val assetType: String? = null,
    val providerVariantId: String? = null,
    val contentId: String? = null,
    val providerSeriesId: String? = null,
    val serviceKey: String? = null,
    val endpoint: String? = null,
    val title: String? = null,
    val nodeId: String? = null,
    val linkInfoNodeId: String? = null,
)
