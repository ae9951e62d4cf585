/*
 * Rewind counterpart of FastForwardDoubleTapView, with the same attach-time wiring but its own
 * presenter type. State is collected into handlePlayerActionState, double tap events go to
 * onDoubleTapEvent, pause goes to onPause, and destroy goes to dispose.
 */
package com.dortano.player.ui.gestures.doubletap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.extensions.collectIn
import databinding.ViewVodRewindDoubleTapBinding
import javax.inject.Inject

@Instrumented
class RewindDoubleTapView(
    context: Context,
    attributeSet: AttributeSet
) : RewindDoubleTapViewBase(context, attributeSet), DefaultLifecycleObserver {

    @Inject
    lateinit var presenter: DoubleTapPresenter

    init {
        val inflater = LayoutInflater.from(context)
        ViewVodRewindDoubleTapBinding.bind(inflater, this)
    }

    /**
     * Resolved on every access. The cast throws when the view tree has no lifecycle owner, so it
     * is read only from onAttachedToWindow onward.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = findViewTreeLifecycleOwner() as LifecycleOwner

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The same owner delivers the pause and destroy callbacks below and is also handed to
        // collectIn for the state stream.
        lifecycleOwner.lifecycle.addObserver(this)
        presenter.state.collectIn(lifecycleOwner, ::handlePlayerActionState)
    }

    fun dispatchDoubleTapEvent(doubleTapEvent: DoubleTapToSkipEvent) {
        presenter.onDoubleTapEvent(doubleTapEvent)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Pause is forwarded to the presenter, and the default observer method is not called.
     */
    override fun onPause(owner: LifecycleOwner) {
        presenter.onPause()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.dispose()
    }
}
