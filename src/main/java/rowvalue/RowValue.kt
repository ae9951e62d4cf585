package rowvalue

import com.dortano.backend.widget.dto.template.CarouselObject

/**
 * The value of a template row element, which the feed sends either as a plain string or as an
 * array of carousel objects.
 */
sealed class RowValue {
    data class TextValue(val text: String) : RowValue()

    data class ListValue(val list: List<CarouselObject>) : RowValue()
}
