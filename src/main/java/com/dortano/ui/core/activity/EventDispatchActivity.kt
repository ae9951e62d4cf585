/*
 * Forwards every key and touch event the activity dispatches to the lambdas registered through
 * addKeyEventListener and addTouchEventListener, after the normal dispatch has run. Its base
 * context is replaced with one built by LocaleContextWrapper, and onCreate passes the saved state
 * through ProcessRecreationState before calling the injected RestartInterceptor.
 */
package com.dortano.ui.core.activity

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.core.restart.RestartInterceptor
import inappnotifications.NotificationStateSource
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * Base activity dispatching key and touch events to registered listeners. Useful if user of
 * [EventDispatchActivity] wants to get underlying system events.
 */
abstract class EventDispatchActivity :
    BaseActivity(),
    KeyEventSource,
    TouchEventSource,
    NotificationStateSource {

    /**
     * Copy-on-write lists let a listener register another listener while an event is being
     * delivered; forEach walks a snapshot, so the new listener first receives the next event.
     */
    private val keyEventListeners = CopyOnWriteArrayList<(KeyEvent) -> Unit>()
    private val touchEventListeners = CopyOnWriteArrayList<(MotionEvent) -> Unit>()

    @Inject
    lateinit var initializationManager: RestartInterceptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(ProcessRecreationState.processState(savedInstanceState))
        initializationManager.intercept(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        super.dispatchKeyEvent(event).also {
            // Listeners run after the activity and its views have handled the event, and the
            // returned Boolean is always the super result, which listeners cannot change.
            notifyKeyEvent(event)
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        super.dispatchTouchEvent(ev).also {
            notifyTouchEvent(ev)
        }

    override fun addKeyEventListener(listener: (KeyEvent) -> Unit) {
        keyEventListeners.add(listener)
    }

    override fun addTouchEventListener(listener: (MotionEvent) -> Unit) {
        touchEventListeners.add(listener)
    }

    fun notifyKeyEvent(event: KeyEvent) {
        keyEventListeners.forEach { it(event) }
    }

    fun notifyTouchEvent(event: MotionEvent) {
        touchEventListeners.forEach { it(event) }
    }
}
