/*
 * Declares the two strings, endpoint and title, that configure a list widget.
 */
package com.dortano.feature.settings.ui.listwidget

interface ListWidgetConfig {
    val endpoint: String
    val title: String
}
