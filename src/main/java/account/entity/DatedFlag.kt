/*
 * Serializable record of an alias, its registration date and a verified flag; every field may be
 * null.
 */
package account.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * kotlinx serialization identifies this type by the serial name below, not by the class name.
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.EmailEntity")
data class DatedFlag(val alias: String?, val registrationDate: String?, val verified: Boolean?)
