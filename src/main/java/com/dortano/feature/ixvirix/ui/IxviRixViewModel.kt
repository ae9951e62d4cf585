package com.dortano.feature.ixvirix.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing4.ProductsCards
import com.dortano.ui.arch.ContainerHost
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Log2
import app.report.ErrorReport
import tracking2.TrackingController

/**
 * [ViewModel] responsible for managing the Plan Picker interface.
 */
internal class IxviRixViewModel : ViewModel(), ContainerHost<IxviRixUiState, IxviRixSideEffect> {

    /**
     * Runs in viewModelScope, so if the ViewModel is cleared first, neither the navigation nor the
     * notification happens.
     */
    private fun handleProductError(exception: Throwable) {
        viewModelScope.launch {
            Log2.info(
                ErrorReport(),
                exception,
                message = { "Error retrieving billing plans." }
            )
            // Navigation is requested before the notification, so the notification is raised after
            // leaving the plan picker.
            navigateOutOfIxviRix()
            showDefaultNotification()
        }
    }

    /**
     * Collects the products cards results.
     * Emissions are ignored while in a soft loading state.
     */
    internal inner class ProductsCardsCollector : FlowCollector<Result<ProductsCards, Throwable>> {

        override suspend fun emit(value: Result<ProductsCards, Throwable>) {
            handleResult(value)
        }

        private suspend fun handleResult(result: Result<ProductsCards, Throwable>) {
            // Reads the latest state on each emission, so a soft-loading flag set after collection
            // began is still respected.
            val currentState = awaitState()

            // Results arriving during soft loading are dropped, including failures, and no metric
            // is recorded for them.
            if (currentState.softLoading) {
                return
            }

            when (result) {
                is Result.Success -> {
                    val productsCards = result.value
                    // The first card whose behaviour asks to render a section
                    val renderCard = productsCards.cards.firstOrNull {
                        it.behaviour?.action == ProductsCards.Card.Behaviour.Action.Render
                    }
                    val type = renderCard?.behaviour?.type
                    val segments = renderCard?.behaviour?.requiredContentSegments

                    // Both type and segments must be present to switch sections; if either is
                    // missing, the full product cards are rendered instead.
                    if (type != null && segments != null) {

                        // Pending post-purchase behaviour is cleared only on the section switch,
                        // before the new section is selected.
                        postPurchaseBehaviourManager.clear()
                        updateSelectedSection(type, segments)
                    } else {
                        handleProductsCards(productsCards)
                    }

                    // Success is recorded for both paths, whether the result switched sections or
                    // rendered the product cards.
                    recordMetric(TrackingController.Status.Finished)
                }

                is Result.Failure -> {
                    handleProductError(result.error)
                    recordMetric(TrackingController.Status.Failed)
                }
            }
        }
    }
}
