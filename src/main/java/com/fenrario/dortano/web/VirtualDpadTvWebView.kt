package com.fenrario.dortano.web

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeProvider
import com.fenrario.dortano.util.VirtualDpadAccessibilityNodeProvider
import dispatch.KeyProvider

/**
 * An extension to [TvWebView] that returns a [VirtualDpadAccessibilityNodeProvider]
 * as its accessibility node provider.
 */
class VirtualDpadTvWebView : TvWebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @JvmField
    val accessibilityNodeProvider = VirtualDpadAccessibilityNodeProvider(this)

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider = (handle(122208) as AccessibilityNodeProvider)

    override fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }

    // Codes not handled here are passed on to the parent with the reduced value.
    private fun handle(code: Int, vararg args: Any?): Any? {
        val reduced: Int = code % (0x4a65877e xor KeyProvider.key())
        when (reduced) {
            8 -> {
                return accessibilityNodeProvider
            }
            else -> return super.dispatch(reduced, *args)
        }
    }
}
