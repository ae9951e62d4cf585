/*
 * Consent flag with its timestamp, read from "datetime" as an Instant via
 * JavaInstantMillisSerializer; both nullable.
 */
package account.dto

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

@Serializable
internal data class SportsConsentDto(
    val consent: Boolean?,
    @SerialName(value = "datetime")
    @Serializable(JavaInstantMillisSerializer::class)
    val dateTime: Instant?,
)
