/*
 * Serializable route key for the privacy agreement notice destination, with no arguments and a
 * fixed serial name.
 */
package navigation.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.template.PrivacyAgreementNoticeRoute")
data object PrivacyAgreementNoticeRoute
