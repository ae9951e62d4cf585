/*
 * Empty RelativeLayout subclass; @JvmOverloads generates the constructor overloads that XML
 * inflation and Java callers need.
 */
package com.fenrario.dortano.spinner

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AnimatedSpinner @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

}
