/*
 * Holds one immutable snapshot of everything the plan picker screen renders. The defaults describe
 * the first frame: `loadingOverlay` is true, and all lists and optional content are empty or null.
 * The view model replaces the snapshot through `copy` calls as products, selections and purchase
 * results arrive.
 */
package com.dortano.feature.ixvirix.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import app.billing4.Cta
import app.billing4.ProductsCards
import app.ixvirix.mapping.IxviRixUiModel
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState
import com.dortano.ui.core.compose.elements.BackgroundImage

/**
 * `uiPlans` holds only the cards of the active section, while `allPlans` holds the cards of every
 * section. `productsCards` keeps the raw response so that a later section switch can rebuild
 * `uiPlans` without another request.
 */
@Instrumented
internal data class IxviRixUiState(
    val postAuthentication: Boolean = false,
    val softLoading: Boolean = false,
    val availablePlans: List<Any> = emptyList(),
    val uiPlans: List<IxviRixUiModel> = emptyList(),
    val backgroundImages: List<BackgroundImage> = emptyList(),
    val loadingOverlay: Boolean = true,
    val shouldDisplayStrikethroughPrice: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val productsCards: ProductsCards? = null,
    val currentSection: String? = null,
    val allPlans: List<IxviRixUiModel> = emptyList(),
    val sectionSelector: IxviRixLayout = IxviRixLayout.None,
    val sectionCta: Cta? = null,
    val disableButtons: Boolean = false,
    val selectionType: ProductsCards.Section.SelectionType = ProductsCards.Section.SelectionType.None,
    val showModalToolbar: Boolean = false,
    val terms: ProductsCards.Section.Terms? = null,
    val highlightedCard: IxviRixUiModel? = null,
    val templateType: IxviRixTemplate = IxviRixTemplate.Undefined,
    val appLogo: AppLogoUiModel? = null,
    /** Shown as a panel over another screen (the add-on panel): a close icon replaces the back toolbar. */
    val isModal: Boolean = false,
) : UiState
