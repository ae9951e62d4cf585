package com.galratec.feature.profiles.ui.legacy.account

class EmailMasker {
    fun maskEmail(email: String): String {
        val builder = StringBuilder(email)
        var atIndex = -1
        // Find the first '@' in the email address
        for (i in email.indices) {
            if (email[i] == '@') {
                atIndex = i
                break // Stop after the first found '@'
            }
        }
        // Without an '@' the address is returned unchanged.
        if (atIndex != -1) {
            val prefix = email.substring(0, atIndex)
            if (prefix.length == 2) {
                builder.setCharAt(1, '*')
            }else {
                builder
                    .mapIndexed { index, char ->
                        if (index > 0 && index < atIndex - 1) builder.setCharAt(
                            index,
                            '*'
                        )
                    }
            }
        }
        return builder.toString()
    }
}
