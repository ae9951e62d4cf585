package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name is what navigation builds this route's pattern from.
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.SignUpRoute")
data class SignUpRoute(
    val productsCardSku: String? = null,
    val email: String = "",
    val pageFrom: IxviRixPageName = IxviRixPageName.Default,
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
)
