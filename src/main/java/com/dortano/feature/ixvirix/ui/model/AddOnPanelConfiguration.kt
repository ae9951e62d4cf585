package com.dortano.feature.ixvirix.ui.model

import android.os.Parcelable
import com.dortano.feature.inappnotifications.InAppNotification
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * How the add-on panel opens: which panel, where it goes after a purchase, the segments offers are
 * filtered by, the zip code for regional sports and a consent notification to show. Defaults give
 * the plain add-on picker that closes after a purchase.
 */
@Serializable
@Parcelize
data class AddOnPanelConfiguration(
    val isUpsellJourney: Boolean = false,
    val addOnPanelType: AddOnPanelType = AddOnPanelType.AddOnPickerPanel,
    val postPurchaseDestination: PostPurchaseDestination = PostPurchaseDestination.Close,
    val requiredContentSegments: List<String>? = null,
    val requiredAccountSegments: List<String>? = null,
    val rsnZipCode: String? = null,
    val consentNotification: InAppNotification? = null,
    val show: Boolean = true,
) : Parcelable {
    /** The form deeplinks build: whether the panel shows, its [type] and the segment filters. */
    constructor(
        show: Boolean,
        type: AddOnPanelType,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
    ) : this(
        addOnPanelType = type,
        requiredContentSegments = requiredContentSegments,
        requiredAccountSegments = requiredAccountSegments,
        show = show,
    )

    val panelType: AddOnPanelType get() = addOnPanelType
}
