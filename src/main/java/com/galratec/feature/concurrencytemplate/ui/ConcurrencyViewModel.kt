package com.galratec.feature.concurrencytemplate.ui

import app.content4.ContentSource
import app.navigation.route.Route
import app.playererror.PlayerError
import app.playererror.PlayerErrorType
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads the concurrency template once on creation and maps its routes to [ConcurrencyNavigation].
 * The loading flag is driven by the add-on panel (shown while the panel is open); a failed template
 * load is reported as a [PlayerError] the screen shows in a dialog.
 */
class ConcurrencyViewModel(
    private val getConcurrencyTemplate: ContentSource,
    analytics: AnalyticsListener,
) : TemplateViewModel<ConcurrencyNavigation>(
    analytics = analytics
) {

    private val _loadingFlow = MutableStateFlow(false)

    /** True while the add-on panel opened from this screen is showing. */
    val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

    private val errors = MutableStateFlow<PlayerError?>(null)

    init {
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            val dorriLor = try {
                getConcurrencyTemplate.execute()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.value = PlayerError(
                    errorCode = TEMPLATE_ERROR_CODE,
                    errorType = PlayerErrorType.Other,
                    title = null,
                    subtitle = null,
                    cause = e,
                )
                return@launch
            }
            reduce { copy(dorriLor = dorriLor) }
            // Sent once the widget is in state; missing analytics fields are sent as empty values.
            analytics.onEvent(
                TemplateAnalyticsEvent.PageLoad(
                    pageFrom = RenderMode.Concurrency,
                    state = dorriLor.pageLoadAnalytics?.state.orEmpty(),
                    data = dorriLor.pageLoadAnalytics?.data.orEmpty()
                )
            )
        }
    }

    fun showLoading() {
        _loadingFlow.value = true
    }

    fun hideLoading() {
        _loadingFlow.value = false
    }

    /** The current load error, or null when there is none. */
    fun emitError(): Flow<PlayerError?> = errors

    override fun onBackPressed(event: TemplateEvent.BackPressed, currentState: BraviLorState) {
        navigate(ConcurrencyNavigation.Close)
    }

    /**
     * Upgrade opens the add-on picker, Quit leaves, Close and Back close the screen; every other
     * route, including null, is ignored.
     */
    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.Upgrade -> navigate(ConcurrencyNavigation.Upgrade)
            Route.Quit -> navigate(ConcurrencyNavigation.Quit)
            Route.Close, Route.Back -> navigate(ConcurrencyNavigation.Close)
            else -> {
                // do nothing
            }
        }
    }

    private companion object {
        /** Same client moment the concurrency template is requested with. */
        const val TEMPLATE_ERROR_CODE = "CONCURRENCY-ERROR"
    }
}
