/*
 * Wraps Android's AccessibilityManager to detect whether a screen reader is active, build spoken
 * labels and send announcement events. Most entry points first call
 * getEnabledAccessibilityManager, which yields a manager only while accessibility is on, and then
 * either act at once or post a TYPE_ANNOUNCEMENT event to the main looper after a fixed delay. The
 * label builders are pure string functions. The device checks split TV-mode devices from the
 * manufacturer tested in isAmazonTvDevice away from all others, so isTvAccessibilityEnabled and
 * logAccessibilityEnabled can never both be true.
 */
package com.lansano.otpublishers.headless.accessibility

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import androidx.fragment.app.FragmentActivity

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

@Instrumented
object AccessibilityHelper {

    /**
     * Returns null when accessibility is disabled, so callers can chain ?.let and skip all work on
     * devices without an active service.
     */
    fun getEnabledAccessibilityManager(context: Context): AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE).let { service ->
            (service as AccessibilityManager).takeIf { it.isEnabled }
        }
    /**
     * Treats null like an empty string for both arguments.
     */
    fun joinWithPeriod(header: String?, content: String?): String {
        val headerText = header.orEmpty()
        val contentText = content.orEmpty()

        return when {
            // Only when both parts have text are they joined by a period and three spaces, e.g.
            // "Menu" and "Details" give "Menu.   Details"; null and "Details" give just "Details".
            headerText.isNotEmpty() && contentText.isNotEmpty() ->
                "$headerText.   $contentText"
            else ->
                "$headerText$contentText"
        }
    }

    fun buildAlphabetAriaLabel(
        alphabetFilterAriaLabel: String,
        buttonLabel: String,
        shouldPrependSelected: Boolean,
        canFocus: Boolean,
        isItemSelected: Boolean,
        selectedText: String,
    ): String {
        // Fills the <X> and <Y> placeholders with the first and last character of buttonLabel,
        // e.g. "Filter <X> to <Y>" with "A-F" gives "Filter A to F"; an empty buttonLabel makes
        // first() throw NoSuchElementException.
        val baseLabel = with(alphabetFilterAriaLabel) {
            replace("<X>", buttonLabel.first().toString(), ignoreCase = false)
                .replace("<Y>", buttonLabel.last().toString(), ignoreCase = false)
        }
        // The selected phrase is prepended only when all three flags are true; any false flag
        // returns the bare label.
        return if (shouldPrependSelected && canFocus && isItemSelected) {
            "$selectedText. $baseLabel"
        } else {
            baseLabel
        }
    }

    fun buildAriaLabel(
        ariaLabel: String,
        shouldPrependSelected: Boolean,
        canFocus: Boolean,
        isItemSelected: Boolean,
        selectedText: String,
    ): String =
        if (shouldPrependSelected && canFocus && isItemSelected) {
            "$selectedText. $ariaLabel"
        } else {
            ariaLabel
        }

    /**
     * A new Handler on the main looper is created per call, so this may be called from any thread;
     * the manager captured now is the one used when the event fires 500 ms later.
     */
    fun announceAfter500ms(context: Context, text: String) {
        getEnabledAccessibilityManager(context)?.let { accessibilityManager ->
            if (accessibilityManager.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({
                    dispatchAnnouncement(text, accessibilityManager)
                }, 500)
            }
        }
    }

    /**
     * interrupt() asks active accessibility services to stop their current spoken feedback, e.g.
     * before a new announcement.
     */
    fun interruptAccessibility(context: FragmentActivity) {
        getEnabledAccessibilityManager(context)?.let { accessibilityManager ->
            if (accessibilityManager.isEnabled) {
                accessibilityManager.interrupt()
            }
        }
    }

    fun announceFragmentAfter500ms(context: FragmentActivity, text: String) {
        getEnabledAccessibilityManager(context)?.let { accessibilityManager ->
            if (accessibilityManager.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({
                    dispatchAnnouncementEvent(text, accessibilityManager)
                }, 500)
            }
        }
    }

    /**
     * Unlike dispatchAnnouncement, the event is obtained untyped and typed afterwards, and carries
     * only text, with no contentDescription.
     */
    fun dispatchAnnouncementEvent(string: String, accessibilityManager: AccessibilityManager) {
        accessibilityManager.sendAccessibilityEvent(
            AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                text.add(string)
            }
        )
    }

    /**
     * Same flow as announceAfter500ms but with a 100 ms delay, sending through
     * dispatchAnnouncementDescribed.
     */
    fun announceAfter100ms(context: Context, text: String) {
        getEnabledAccessibilityManager(context)?.let { accessibilityManager ->
            if (accessibilityManager.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({
                    dispatchAnnouncementDescribed(text, accessibilityManager)
                }, 100)
            }
        }
    }

    /**
     * Puts the message in both the event text and its contentDescription, so services reading
     * either field speak the same words.
     */
    fun dispatchAnnouncement(message: String, accessibilityManager: AccessibilityManager) {
        accessibilityManager.sendAccessibilityEvent(
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                text.add(message)
                contentDescription = message
            }
        )
    }

    fun isTvAccessibilityEnabled(context: Context) =
        getEnabledAccessibilityManager(context) != null && isAmazonTvDevice(context)

    /**
     * Builds an event identical to the one from dispatchAnnouncement.
     */
    fun dispatchAnnouncementDescribed(message: String, accessibilityManager: AccessibilityManager) {
        accessibilityManager.sendAccessibilityEvent(
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                text.add(message)
                contentDescription = message
            }
        )
    }

    /**
     * Logs and returns the same value; it is false on the TV devices matched by isAmazonTvDevice
     * even when accessibility is on.
     */
    fun logAccessibilityEnabled(context: Context) =
        (getEnabledAccessibilityManager(context) != null && !isAmazonTvDevice(context))
            .also {
                OTLogger.i("otSDKAccessibilityLog", "Accessibility enabled = $it")
            }

    /**
     * Both conditions must hold: the UI mode type is television and Build.MANUFACTURER matches
     * case-insensitively.
     */
    fun isAmazonTvDevice(context: Context): Boolean =
        (context.getSystemService(
            Context.UI_MODE_SERVICE
        ) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

    /**
     * Uses a safe cast, so a missing service, disabled accessibility or touch exploration being
     * off all give false.
     */
    fun isTouchExplorationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
            ?.takeIf { it.isEnabled }
            ?.isTouchExplorationEnabled == true
}
