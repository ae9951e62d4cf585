/*
 * Wraps StaticLayout.Builder.setJustificationMode, which exists only from API 26, so callers reach
 * it only behind a version check.
 */
package textlayout

import android.text.StaticLayout
import androidx.annotation.RequiresApi

@RequiresApi(26)
internal object JustificationHelper {
  fun setJustificationMode(builder: StaticLayout.Builder, justificationMode: Int) {
    builder.setJustificationMode(justificationMode)
  }
}
