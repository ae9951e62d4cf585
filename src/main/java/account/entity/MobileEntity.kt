/*
 * Serializable mobile record whose four fields all accept null; both dates stay unparsed strings.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.account.entity.MobileEntity")
data class MobileEntity(
        val alias: String?,
        val verified: Boolean?,
        val registrationDate: String?,
        val verificationDate: String?
)
