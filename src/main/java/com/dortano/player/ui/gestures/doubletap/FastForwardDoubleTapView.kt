/*
 * Fast forward double tap view that inflates its layout and, once attached to a window, registers
 * itself as a lifecycle observer. It then renders the presenter's state stream through
 * handlePlayerActionState. Double tap events go to the presenter's handleEvent, and lifecycle
 * pause and destroy are forwarded as onPause and release.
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
import databinding.ViewVodFastForwardDoubleTapBinding
import javax.inject.Inject

@Instrumented
class FastForwardDoubleTapView(
    context: Context,
    attributeSet: AttributeSet
) : FastForwardDoubleTapViewBase(context, attributeSet), DefaultLifecycleObserver {

    /**
     * Must be injected before the view is attached to a window, since onAttachedToWindow reads it.
     */
    @Inject
    lateinit var presenter: DoubleTapToSkipPresenter

    init {
        val inflater = LayoutInflater.from(context)
        ViewVodFastForwardDoubleTapBinding.bind(inflater, this)
    }

    /**
     * Looked up on each access. The cast throws when the view tree has no lifecycle owner, so this
     * is only read from attachment onward.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = findViewTreeLifecycleOwner() as LifecycleOwner

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.lifecycle.addObserver(this)
        presenter.state.collectIn(lifecycleOwner, ::handlePlayerActionState)
    }

    fun dispatchDoubleTapEvent(doubleTapEvent: DoubleTapToSkipEvent) {
        presenter.handleEvent(doubleTapEvent)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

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
        presenter.release()
        super.onDestroy(owner)
    }
}
