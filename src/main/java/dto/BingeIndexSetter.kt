package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The empty My Stuff widget as the widget store decodes it: the twin, in kotlinx.serialization, of
 * the Moshi entity com.dortano.feature.mystuff.entity.MyStuffEmptyWidget.
 */
@Serializable
data class BingeIndexSetter(
    @SerialName("portrait")
    val imageUrlPortrait: String? = null,
    @SerialName("landscape")
    val imageUrlLandscape: String? = null,
)
