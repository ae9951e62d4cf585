/*
 * Registration outcomes, each holding the string that is sent as the outcome value.
 */
package com.galratec.feature.hba.analytics

enum class RegistrationOutcome(val value: String) {
    Ok("OK"),
    Error("ERROR")
}
