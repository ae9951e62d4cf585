/*
 * Turns a data capture notification and an optional product card into an in-app notification, or
 * null.
 */
package com.dortano.feature.auth.ui.datacapture

import app.billing4.ProductsCards
import com.dortano.feature.inappnotifications.InAppNotification

interface InAppNotificationFactory {
    fun create(
        notification: SignUpDataCaptureNotification,
        productsCard: ProductsCards.Section.Card?,
    ): InAppNotification?
}
