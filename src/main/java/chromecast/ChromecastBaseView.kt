package chromecast

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView

/**
 * Base of the Chromecast views written as Compose views: a subclass draws its content in [Render].
 */
abstract class ChromecastBaseView @JvmOverloads constructor(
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
