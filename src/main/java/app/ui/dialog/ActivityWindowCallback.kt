/*
 * Wraps a window's existing Window.Callback so that every callback is passed through to it. Key
 * and touch dispatches also report the event to an EventDispatchActivity after the wrapped
 * callback has run. The wrapped callback is read from the window when this object is built, so it
 * must be constructed before the window's callback is replaced with it. Only dispatchKeyEvent and
 * dispatchTouchEvent add behaviour; every other override returns exactly what the delegate
 * returns.
 */
package app.ui.dialog

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.activity.EventDispatchActivity

/**
 * Delegates to the window's original callback and also hands handled key and touch events to the activity.
 */
@Instrumented
public class ActivityWindowCallback(
    window: Window,
    private val activity: EventDispatchActivity,
) : Window.Callback {

    /**
     * Captured once at construction. If the window's callback were already this wrapper, the
     * delegate would be the wrapper itself and each dispatch would call back into itself. Later
     * changes to window.callback are not seen here.
     */
    private val delegate: Window.Callback = window.callback

    /**
     * Generic motion, key shortcut, accessibility and trackball events pass through without
     * notifying the activity.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean =
        delegate.dispatchGenericMotionEvent(event)

    /**
     * `also` runs after the delegate returns and does not look at its Boolean. The activity
     * therefore hears about every key event, consumed or not, and the delegate's result is still
     * returned.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        delegate.dispatchKeyEvent(event).also { activity.notifyKeyEvent(event) }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean =
        delegate.dispatchKeyShortcutEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean =
        delegate.dispatchPopulateAccessibilityEvent(event)

    /**
     * Same ordering as dispatchKeyEvent: delegate first, then the activity is notified with the
     * same MotionEvent, and the delegate's result is returned.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean =
        delegate.dispatchTouchEvent(event).also { activity.notifyTouchEvent(event) }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean =
        delegate.dispatchTrackballEvent(event)

    /**
     * Action mode, lifecycle, panel, menu, search and window-attribute callbacks below forward
     * unchanged to the captured delegate.
     */
    override fun onActionModeFinished(mode: ActionMode) = delegate.onActionModeFinished(mode)
    override fun onActionModeStarted(mode: ActionMode) = delegate.onActionModeStarted(mode)
    override fun onAttachedToWindow() = delegate.onAttachedToWindow()

    override fun onContentChanged() = delegate.onContentChanged()
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean =
        delegate.onCreatePanelMenu(featureId, menu)

    override fun onCreatePanelView(featureId: Int): View? =
        delegate.onCreatePanelView(featureId)

    override fun onDetachedFromWindow() = delegate.onDetachedFromWindow()
    override fun onMenuItemSelected(featureId: Int, menu: MenuItem): Boolean =
        delegate.onMenuItemSelected(featureId, menu)

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean =
        delegate.onMenuOpened(featureId, menu)

    override fun onPanelClosed(featureId: Int, menu: Menu) =
        delegate.onPanelClosed(featureId, menu)

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean =
        delegate.onPreparePanel(featureId, view, menu)

    override fun onSearchRequested(): Boolean =
        delegate.onSearchRequested()

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean =
        delegate.onSearchRequested(searchEvent)

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) =
        delegate.onWindowAttributesChanged(attrs)

    override fun onWindowFocusChanged(hasFocus: Boolean) =
        delegate.onWindowFocusChanged(hasFocus)

    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? =
        delegate.onWindowStartingActionMode(callback)

    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? =
        delegate.onWindowStartingActionMode(callback, type)
}
