package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.recovery.AccountRecoveryArguments
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name is what navigation builds this route's pattern from.
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.AccountRecoveryRoute")
data class AccountRecoveryRoute(
    override val screenType: AccountRecoveryScreenType,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val recoveryCode: String,
    override val landingErrorMessage: String?,
) : AccountRecoveryArguments
