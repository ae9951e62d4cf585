/*
 * AssetSelector variant keyed by a NodeIdRequest. Its additionalContent defaults to None.
 */
package app.asset

import app.catalog2.AssetSponsor
import app.channel.events.NodeIdRequest

data class SingleLiveEvent(
    override val id: NodeIdRequest,
    override val userContentSegments: List<String>? = null,
    override val assetCampaign: AssetSponsor? = null,
    val additionalContent: SingleLiveEventAdditionalContent = SingleLiveEventAdditionalContent.None,
) : AssetSelector {

    /**
     * None requests no extra content. The other option adds collections alongside the event, and
     * copyWithContent leaves this choice unchanged.
     */
    sealed interface SingleLiveEventAdditionalContent {
        data object None : SingleLiveEventAdditionalContent
        data object PdpCollectionsSingleLiveEventAdditionalContent : SingleLiveEventAdditionalContent
    }
}
