package bravilor

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent
import app.navigation.route.Route
import app.navigation.route.DorriLor

/**
 * Base for template screens; only applyAction must be overridden, every other hook defaults to
 * doing nothing. The initial state starts from an empty DorriLor, so subclasses
 * fill the widget later.
 */
abstract class TemplateViewModel<N : NavigationIntent>(
	protected val analytics: AnalyticsListener,
) : BaseViewModel<BraviLorState, TemplateEvent, N>(
	        initialState = BraviLorState(dorriLor = DorriLor())
) {
    /**
     * Central dispatcher for every TemplateEvent; the when is exhaustive over the sealed
     * interface, so adding an event fails to compile until it is routed here.
     */
    override fun handleEvent(event: TemplateEvent, currentState: BraviLorState) {
        // BackPressed, playback, resume and Konami events carry no analytics here; subclasses that
        // want tracking must send it in their own overrides.
        when (event) {
            is TemplateEvent.BackPressed -> onBackPressed(event, currentState)
            is TemplateEvent.CtaClicked -> event.analytics?.let {
                // Analytics is optional: a null event.analytics skips tracking, yet applyAction
                // still runs through also, after any analytics event, so navigation never depends
                // on tracking data.
                analytics.onEvent(
                    event = TemplateAnalyticsEvent.CtaClicked(
                        action =
                        it.actionName,
                        data = it.data,
                    ),
                )
            }.also { applyAction(Route.fromPath(event.action), currentState) }
            is TemplateEvent.CarouselSwiped -> event.carouselSwipe?.let {
                // A swipe with no analytics sends nothing, but onCarouselSwiped still runs; an
                // index outside the titles list sends an empty title rather than throwing.
                analytics.onEvent(
                    event = TemplateAnalyticsEvent.CarouselSwiped(
                        action = it.actionName,
                        data = it.data,
                        title = it.titles.getOrNull(event.index) ?: "",
                    ),
                )
            }.also { onCarouselSwiped(event, currentState) }
            is TemplateEvent.StartPlayback -> onStartPlayback(event, currentState)
            is TemplateEvent.StopPlayback -> onStopPlayback(event, currentState)
            is TemplateEvent.ScreenResumed -> onScreenResumed(currentState)
            is TemplateEvent.KonamiCodeSuccess -> onKonamiCodeSuccess()
        }
    }

    /**
     * Apply the action to the state. This method is called when a [TemplateEvent.CtaClicked] event is handled.
     * @param route The route that was clicked.
     * @param currentState The current state of the screen.
     */
    abstract fun applyAction(route: Route?, currentState: BraviLorState)

    /**
     * Handle a [TemplateEvent.BackPressed] event.
     * Does nothing by default.
     * @param event The event to handle.
     * @param currentState The current state of the screen.
     */
    protected open fun onBackPressed(
        event: TemplateEvent.BackPressed,
        currentState: BraviLorState,
    ) {
    }

    /**
     * Handle a [TemplateEvent.CarouselSwiped] event.
     * Does nothing by default. Analytics data is sent before this function is called.
     * @param event The event to handle.
     * @param currentState The current state of the screen.
     */
    protected open fun onCarouselSwiped(
        event: TemplateEvent.CarouselSwiped,
        currentState: BraviLorState,
    ) {
    }

    /**
     * Handle a [TemplateEvent.StartPlayback] event.
     * Does nothing by default.
     * @param event The event to handle.
     * @param currentState The current state of the screen.
     */
    protected open fun onStartPlayback(
        event: TemplateEvent.StartPlayback,
        currentState: BraviLorState,
    ) {
    }

    /**
     * Handle a [TemplateEvent.StopPlayback] event.
     * Does nothing by default.
     * @param event The event to handle.
     * @param currentState The current state of the screen.
     */
    protected open fun onStopPlayback(
        event: TemplateEvent.StopPlayback,
        currentState: BraviLorState,
    ) {
    }

    /**
     * Handle a [TemplateEvent.ScreenResumed] event.
     * Does nothing by default.
     * @param currentState The current state of the screen.
     */
    protected open fun onScreenResumed(
        currentState: BraviLorState,
    ) {
    }

    /**
     * Handle a [TemplateEvent.KonamiCodeSuccess] event.
     * Does nothing by default.
     */
    protected open fun onKonamiCodeSuccess() {
    }
}
