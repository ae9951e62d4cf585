/*
 * The two places a user can be sent after a purchase.
 */
package com.galratec.feature.template.renderinstructionspage

import androidx.annotation.Keep

@Keep
enum class PostPurchaseDestination {
    Close,
    Home
}
