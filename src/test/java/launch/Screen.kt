package launch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The texts a screen shows: its text views' and, for Compose content, its semantics' texts. */
object Screen {

    fun texts(root: View): List<String> = mutableListOf<String>().also { collect(root, it) }

    /** Runs the main thread until [predicate] holds for the screen's texts, or the time is over. */
    fun await(root: View, millis: Long = 30_000, predicate: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + millis
        var texts = texts(root)
        while (!predicate(texts) && System.currentTimeMillis() < end) {
            // Compose draws on the choreographer's frames, which come only as the looper's clock moves on.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            texts = texts(root)
        }
        return texts
    }

    /** Touches [node] as a finger does, down and up at its centre (for a control that hides its click from semantics). */
    fun touch(window: View, node: SemanticsNode) {
        val centre = node.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, centre.x, centre.y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) {
            // Compose sends accessibility events once it is forced on: the device's manager is on too.
            shadowOf(view.context.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
            view.forceAccessibilityForTesting(true)
            view.measureAndLayoutForTest()
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).sortedBy { it.positionInRoot.y }.forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            }
        }
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }
}
