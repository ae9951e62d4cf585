package pdp

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView

/**
 * The PDP sound button's compose view base: the subclass draws its content in [Render].
 */
abstract class PdpSoundButtonBase(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    abstract fun Render()

    @Composable
    override fun Content() {
        Render()
    }
}
