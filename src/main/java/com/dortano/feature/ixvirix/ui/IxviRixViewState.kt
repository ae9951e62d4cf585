package com.dortano.feature.ixvirix.ui

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.model.IxviRixSection

/**
 * An interface for plan picker view state.
 */
interface IxviRixViewState {

    /**
     * An object representing the deep link or universal link for navigation support.
     * For additional detail see = [DeeplinkNavigation].
     */
    val deeplinkNavigation: DeeplinkNavigation?

    /**
     * The label of the page.
     */
    val label: String?

    /**
     * The name of the page.
     */
    val pageName: IxviRixPageName

    /**
     * The [com.dortano.feature.ixvirix.ui.model.IxviRixSection] which tells the screen what to display.
     */
    val section: IxviRixSection

    /**
     * An object representing the various states of a given product page on initial load.
     * For additional detail see: [IxviRixInitialFocusState].
     */
    val initialFocus: IxviRixInitialFocusState

    /**
     * A configuration object for the feature to load.
     */
    @Suppress("ComplexInterface")
    val configuration: IxviRixConfiguration

    /**
     * The sku of the plan the page was opened for, if any.
     */
    val skuValue: String?
}
