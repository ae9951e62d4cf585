/*
 * Declares the serializable arguments of the add-on panel destination. The serial name fixes the
 * route's identity apart from its Kotlin package.
 */
package app.ixvirix

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * rsnZipCode and consentNotification default to null, so callers may leave them out;
 * consentNotification relies on the custom NavType in serializers.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.ixvirix.AddOnPanelRoute")
@SuppressWarnings("UnusedPrivateProperty")
data class AddOnPanelRoute(
    val isUpsellJourney: Boolean,
    val addOnPanelType: AddOnPanelType,
    val postPurchaseDestination: PostPurchaseDestination,
    val requiredAccountSegments: List<String>?,
    val requiredContentSegments: List<String>?,
    val allowDowngrade: Boolean,
    val rsnZipCode: String? = null,
    val consentNotification: InAppNotification? = null,
)
