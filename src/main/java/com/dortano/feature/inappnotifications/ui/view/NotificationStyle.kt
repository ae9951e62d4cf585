/*
 * Sealed set of exactly two singleton notification styles, TopDark and TopLight.
 */
package com.dortano.feature.inappnotifications.ui.view

internal sealed interface NotificationStyle {
    data object TopDark : NotificationStyle
    data object TopLight : NotificationStyle
}
