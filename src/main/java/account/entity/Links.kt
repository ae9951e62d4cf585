package account.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Aliases entity
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.AliasesEntity")
data class Links(val email: DatedFlag?, val mobile: MobileEntity?)
