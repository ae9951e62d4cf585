package bravilor

import com.dortano.ui.arch.UiEvent2
import app.navigation.route.DorriLor

/**
 * Sealed interface representing events that can occur within the template screen.
 */
sealed interface TemplateEvent: UiEvent2 {
    /**
     * Event indicating that a Call To Action has been clicked.
     *
     * @param action The action associated with the clicked Call To Action.
     * @param analytics The analytics data associated with the clicked Call To Action.
     */
    data class CtaClicked(
        val action: String?,
        val analytics: DorriLor.ActionClickAnalytics?
    ) : TemplateEvent

    /**
     * Carousel swipe; index selects the entry in carouselSwipe.titles sent with analytics, and a
     * null carouselSwipe means no analytics is sent.
     */
    data class CarouselSwiped(
        val carouselSwipe: DorriLor.ActionClickAnalytics?,
        val index:Int,
    ) : TemplateEvent

    /**
     * Handled by onBackPressed, which does nothing unless overridden.
     */
    data object BackPressed : TemplateEvent

    /**
     * The url is nullable; handling a null url is left to onStartPlayback.
     */
    data class StartPlayback(val url: String?) : TemplateEvent

    data object StopPlayback: TemplateEvent

    data object ScreenResumed: TemplateEvent

    data object KonamiCodeSuccess: TemplateEvent
}
