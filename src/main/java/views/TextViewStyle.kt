package views

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/**
 * Shows [text] in the typeface style (normal, bold, italic) that the integer resource [styleRes]
 * holds. In no file: written from its caller (BaseVodCell's genre).
 */
fun TextView.setStyledText(text: CharSequence?, styleRes: Int, context: Context) {
    this.text = text
    setTypeface(typeface, context.resources.getInteger(styleRes).takeIf { it in Typeface.NORMAL..Typeface.BOLD_ITALIC } ?: Typeface.NORMAL)
}
