/*
 * Builds error-icon in-app notifications for sign-up data capture outcomes, taking message text
 * from the injected labels. create matches every enum value in an exhaustive when and hands each
 * to a private builder. Only the billing-canceled case uses the product card, and None yields
 * null.
 */
package com.dortano.feature.auth.ui.datacapture

import app.billing4.ProductsCards
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

internal class InAppNotificationFactoryImpl(
    private val labels: Labels,
) : InAppNotificationFactory {

    /**
     * A null card sends an empty string as the OFFER value, so the formatted message still gets an
     * argument for that key.
     */
    private fun billingCanceledNotification(productsCard: ProductsCards.Section.Card?) = InAppNotification(
        icon = InAppNotification.Icon.Error,
        message = InAppNotification.Label.Text(
            labels.getFormattedString(
                resId = LabelStringIds.billingCanceledMessage,
                *arrayOf("OFFER" to (productsCard?.title ?: "")),
            )
            ,
        ),
    )

    private fun billingErrorNotification() = InAppNotification(
        icon = InAppNotification.Icon.Error,
        message = InAppNotification.Label.StringResource(LabelStringIds.billingErrorMessage),
    )

    private fun errorNotification() = InAppNotification(
        icon = InAppNotification.Icon.Error,
        message = InAppNotification.Label.StringResource(LabelStringIds.genericErrorMessage),
    )

    override fun create(notification: SignUpDataCaptureNotification, productsCard: ProductsCards.Section.Card?) =
        when (notification) {
            SignUpDataCaptureNotification.BillingCanceled -> billingCanceledNotification(productsCard)
            SignUpDataCaptureNotification.BillingError -> billingErrorNotification()
            SignUpDataCaptureNotification.Error -> errorNotification()
            // The null result matches NavigateToHomepage's nullable notification, which means
            // nothing is shown.
            SignUpDataCaptureNotification.None -> null
        }
}
