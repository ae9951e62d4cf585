/*
 * Declares the prompt texts; only the title may be null.
 */
package com.galratec.feature.profiles.ui.legacy.account

interface AccountPasswordStrings {
    val title: String?
    val subtitle: String
    val hint: String
    val errorMessage: String
}
