/*
 * Names three kinds of info web page, and @Keep stops code shrinking from removing them.
 */
package com.dortano.feature.webpage.ui.navigation

import androidx.annotation.Keep

@Keep
public enum class InfoWebPageType {
    StaticHtml,
    Widget,
    Endpoint,
}
