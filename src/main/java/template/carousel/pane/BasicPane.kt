/*
 * Renders a placeholder pane as a bordered box that fills its parent, with the pane's image value
 * drawn as large text inside it. The test tag embeds the same value so tests can find each pane.
 * Kotlin string templating turns a null image into the tag "basic-pane-null".
 */
package template.carousel.pane

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.s1_2
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.route.DorriLor

@Composable
fun BoxScope.BasicPane(data: DorriLor.PaneData.PlaceholderPaneData) {
    // The border comes before the padding in the chain, so the 10 dp border is drawn at full size
    // and the 10 dp padding insets only the content inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(10.dp, s1_2.b.h())
            .padding(10.dp)
            .testTag("basic-pane-${data.image}"),
        contentAlignment = e_2.a.o(),
    ) {
        // A null image falls back to the text "missing", while the test tag above still uses the
        // raw value.
        Text(
            (data.image ?: "missing"),
            modifier = Modifier.align(e_2.a.h()),
            color = s1_2.b.h(),
            fontSize = 50.sp,
            textAlign = TextAlign.Companion.f(),
            lineHeight = 10.sp,
        )
    }
}
