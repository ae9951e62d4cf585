package app.webpage

import com.dortano.feature.webpage.ui.navigation.InfoWebPageType

/**
 * InfoWebPage exposes the model for Info web page.
 */
interface InfoWebPage {
    /**
     * The title of the page.
     */
    val title: String?

    /**
     * Type of the page.
     */
    val type: InfoWebPageType

    /**
     * The WebPage content.
     */
    val content: String
}
