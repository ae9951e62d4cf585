/*
 * Renders a five-slot numeric entry whose digits come only from the caller's zipCode, so the
 * caller must feed each accepted value back. ZipCodeInput filters edits and remembers whether the
 * last edit grew or shrank the text. Each ZipCodeInputDigit animates its underline toward or away
 * from highlighted. drawUnderline reads that flag and the progress at draw time to decide which
 * side the coloured segment grows from or shrinks toward.
 */
package profiles.setup.zipcode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun ZipCodeInput(
    zipCode: String,
    onZipCodeChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds whether the last accepted edit kept or grew the length. It starts true, so the first
    // highlighted slot grows from the left.
    val zipCodeCompleteState = remember { mutableStateOf(true) }

    // Edits longer than five characters, or with a non-digit, are dropped without calling
    // onZipCodeChange, so the shown value stays unchanged.
    BasicTextField(
        value = zipCode,
        onValueChange = { textFieldValue ->
            if (textFieldValue.length <= 5 && digitsOnlyPattern.matches(textFieldValue)) {
                // Compares against the previous zipCode. Going from "123" to "1234" stores true;
                // deleting back to "123" stores false, which flips the underline direction.
                zipCodeCompleteState.isZipCodeComplete = textFieldValue.length >= zipCode.length
                onZipCodeChange(textFieldValue)
            }
        },
        modifier = modifier,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        // The digits are drawn from zipCode; the inner text field is not placed.
        decorationBox = {
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (index in 0 until 5) {
                    // The slot at index zipCode.length is the next one to fill. When all five are
                    // filled, no index equals 5, so index 4 stays highlighted instead. For
                    // example, "12" highlights index 2 and "12345" highlights index 4.
                    ZipCodeInputDigit(
                        zipCodeDigit = zipCode.getOrNull(index) ?: ' ',
                        isHighlighted = {
                            index == zipCode.length ||
                                (index == 4 && index == zipCode.length - 1)
                        },
                        isMovingForward = { zipCodeCompleteState.isZipCodeComplete },
                    )
                }
            }
        },
    )
}

@Composable
private fun ZipCodeInputDigit(
    zipCodeDigit: Char,
    isHighlighted: () -> Boolean,
    isMovingForward: () -> Boolean,
) {
    // Animates to 1 when the slot becomes highlighted and back to 0 when it stops, so the coloured
    // segment grows or shrinks.
    val underlineAnimationProgress by animateFloatAsState(
        targetValue = if (isHighlighted()) 1f else 0f,
        animationSpec = spring(),
        label = "underlineAnimation",
    )
    val underlineDefaultColor = Color(0xFF444444)
    val underlineHighlightedColor = Theme.colorScheme.content.primary
    Box(
        modifier = Modifier
            .size(48.dp, 40.dp)
            .fillMaxHeight()
            .drawUnderline(
                defaultColor = underlineDefaultColor,
                highlightedColor = underlineHighlightedColor,
                animationProgress = { underlineAnimationProgress },
                isHighlighted = isHighlighted,
                isMovingForward = isMovingForward,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = zipCodeDigit.toString(),
            color = Theme.colorScheme.content.primary,
            style = Theme.typography.title,
        )
    }
}

private fun Modifier.drawUnderline(
    defaultColor: Color,
    highlightedColor: Color,
    animationProgress: () -> Float,
    isHighlighted: () -> Boolean,
    isMovingForward: () -> Boolean,
): Modifier = drawBehind {
    // The line sits half a stroke above the bottom, so the whole stroke stays inside the box.
    val strokeWidth = 2.dp.toPx()
    val startX = 0f
    val y = size.height - strokeWidth / 2
    val endX = size.width

    drawLine(
        color = defaultColor,
        start = Offset(startX, y),
        end = Offset(endX, y),
        strokeWidth = strokeWidth,
    )

    val highlighted = isHighlighted()
    val movingForward = isMovingForward()
    val progress = animationProgress()

    // With width 100 and progress 0.25: highlighting forward covers 0..25 and grows from the left.
    // Highlighting backward covers 75..100 and grows from the right. Unhighlighting forward covers
    // 75..100 and shrinks toward the right. Unhighlighting backward covers 0..25 and shrinks
    // toward the left.
    val progressX = if (highlighted && movingForward) {
        0f to progress * size.width
    } else if (highlighted && !movingForward) {
        size.width - progress * size.width to size.width
    } else if (!highlighted && movingForward) {
        (1f - progress) * size.width to size.width
    } else {
        0f to progress * size.width
    }

    // Skips drawing a segment with no length, as happens at progress 0.
    if (progressX.first < progressX.second) {
        drawLine(
            color = highlightedColor,
            start = Offset(x = progressX.first, y = y),
            end = Offset(x = progressX.second, y = y),
            strokeWidth = strokeWidth,
        )
    }
}

private var MutableState<Boolean>.isZipCodeComplete: Boolean
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Also matches the empty string, so clearing the field is accepted.
 */
private val digitsOnlyPattern = Regex("^\\d*$")
