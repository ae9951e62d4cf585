package com.fenrario.dortano.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import com.fenrario.dortano.device.KeyHandler
import dispatch.KeyProvider

/**
 * Custom [WebView] that passes generic motion events to a [KeyHandler].
 */
open class TvWebView : WebView {

    @JvmField
    val keyHandler = KeyHandler(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return (handle(226074, event) as Boolean)
    }

    open fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }

    // The operation is chosen by the remainder of the code against a runtime key.
    private fun handle(code: Int, vararg args: Any?): Any? {
        when (code % (0x4a65877e xor KeyProvider.key())) {
            4 -> {
                val event: MotionEvent = args[0] as MotionEvent
                return keyHandler.onGenericMotionEvent(event)
            }
            else -> return null
        }
    }
}
