/*
 * Models an asset id as a closed set of three kinds, each wrapping one string, so callers can
 * match on which kind they hold. Each kind's serial name is the type tag that
 * kotlinx.serialization writes and reads when an AssetId is encoded polymorphically.
 */
package app.channel.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed and serializable, the interface encodes any of its three subclasses with its serial
 * name as the tag.
 */
@Serializable
@SerialName("com.galratec.core.asset.model.AssetId")
sealed interface AssetId {
    @Serializable
    @SerialName("com.galratec.core.asset.model.AssetId.ContentId")
    data class ContentId(val value: String) : AssetId

    @Serializable
    @SerialName("com.galratec.core.asset.model.AssetId.ProviderSeriesId")
    data class ProviderSeriesId(val value: String) : AssetId

    @Serializable
    @SerialName("com.galratec.core.asset.model.AssetId.ProviderVariantId")
    data class ProviderVariantId(val value: String) : AssetId

    // The names that callers use for the same ids.
    typealias ContentAssetId = ProviderVariantId
    typealias ChannelAssetId = ProviderSeriesId
    typealias ProviderVariantAssetId = ContentId
    typealias NodeIdRequest = app.channel.events.NodeIdRequest

    /**
     * The empty companion lets extension functions be declared as members of AssetId itself.
     */
    companion object
}
