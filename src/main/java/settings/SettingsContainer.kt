/*
 * Provides a full-screen settings overlay. SettingsContainer fills its box with a padded Row that
 * hosts the caller's content lambda, then pins a close button to the bottom-end corner and hands
 * it onDismiss. The row's padding comes from three composable getters that pick values by window
 * width or height size class, so the padding is recomputed as the window size changes. Two sample
 * track lists are also declared: four audio tracks and fourteen subtitle tracks.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.grid.whenWindowHeightSizeClass
import responsive.grid.whenWindowWidthSizeClass

val options = listOf(
    Track.Audio( 1,"en", "English", false, false, false, null),
    Track.Audio( 2,"es", "Spanish", false, false, false, null),
    Track.Audio( 3,"fr", "French", false, false, false, null),
    Track.Audio( 4,"de", "German", false, false, false, null),
)

/**
 * Ids are unique, but codes and names repeat, so some entries differ only by id, as Korean does at
 * ids 8, 11 and 14.
 */
val languages = listOf(
    Track.Subtitle( 1,"en", "English", false),
    Track.Subtitle( 2,"es", "Spanish", false),
    Track.Subtitle( 3,"fr", "French", false),
    Track.Subtitle( 4,"de", "German", false),
    Track.Subtitle( 5,"it", "Italian", false),
    Track.Subtitle( 6,"ja", "Japanese", false),
    Track.Subtitle( 7,"zh", "Chinese", false),
    Track.Subtitle( 8,"ko", "Korean", false),
    Track.Subtitle( 9,"ar", "Arabic", false),
    Track.Subtitle( 10,"ua", "Ukrainian", false),
    Track.Subtitle( 11,"ko", "Korean", false),
    Track.Subtitle(12,"ar", "Arabic", false),
    Track.Subtitle( 13,"ua", "Ukrainian", false),
    Track.Subtitle( 14,"ko", "Korean", false),
    )

/**
 * content runs in the Row's scope, so RowScope extensions such as SettingColumn can be placed in
 * it directly. Children are spaced 8dp apart and centered as a group.
 */
@Composable
fun SettingsContainer(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = horizontalPadding,
                    top = topPadding, end = horizontalPadding,
                    bottom = bottomPadding

                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            content()
        }

        // Modifier.align exists only in BoxScope, so this must be built inside the outer Box.
        // Because the button box is declared after the Row, it is drawn on top of the Row.
        val dismissButtonAlignment = Modifier.align(Alignment.BottomEnd)

        val dismissButtonBottomPadding = 20
        val dismissButtonEndPadding = 56

        val dismissButtonText = ""

        Box(
            modifier = dismissButtonAlignment.padding(end = dismissButtonEndPadding.dp, bottom = dismissButtonBottomPadding.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // onDismiss is passed straight through, so the container keeps no shown or hidden
            // state of its own.
            ButtonSecondaryDark(
                onDismiss,
                dismissButtonText,
                null,
                formattedLabelComposable(LabelStringIds.accessibilityClose),
            )
        }

    }
}

/**
 * The first two size-class arguments are both 110dp and only the third is 220dp, so the side
 * padding is 110dp except in the class chosen by the third argument.
 */
@get:Composable
private val horizontalPadding: Dp
    get() {
        val compactHorizontalPadding = 110f
        val expandedHorizontalPadding = 220f
        return whenWindowWidthSizeClass(
            compactHorizontalPadding.dp,
            compactHorizontalPadding.dp,
            expandedHorizontalPadding.dp
        )
    }

/**
 * Top padding is 24dp for the first height class and 220dp for the other two. Int and Float
 * literals both convert through .dp, so mixing them gives plain Dp values.
 */
@get:Composable
private val topPadding: Dp
    get() {
        val compactTopPadding = 24
        val expandedTopPadding = 220f
        return whenWindowHeightSizeClass(
            compactTopPadding.dp,
            expandedTopPadding.dp,
            expandedTopPadding.dp
        )
    }

/**
 * Uses the same pattern: 8dp for the first height class and 128dp otherwise. The dismiss button's
 * 20dp bottom inset is independent of this, because its Box sits outside the padded Row.
 */
@get:Composable
private val bottomPadding: Dp
    get() {
        val compactBottomPadding = 8
        val expandedBottomPadding = 128f
        return whenWindowHeightSizeClass(
            compactBottomPadding.dp,
            expandedBottomPadding.dp,
            expandedBottomPadding.dp
        )
    }
