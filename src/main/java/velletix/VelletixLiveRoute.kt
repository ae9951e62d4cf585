/*
 * Serializable navigation route under a fixed SerialName. As a LabelProvider, it reports
 * providerVariantId as its label, while railId and pageId may be null.
 */
package velletix

import com.galratec.feature.courtsidelive.ui.LabelProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.courtsidelive.VelletixLiveRoute")
data class VelletixLiveRoute(
    val tileId: String,
    val railId: String?,
    val pageId: String?,
    val providerVariantId: String,
): LabelProvider {
    override val label: String get() = providerVariantId
}
