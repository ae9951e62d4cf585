/*
 * Shows every string in a list pane's images as large text, stacked in a column. The column sits
 * inside the same kind of full-size box used by BasicPane, with a 10 dp border and 10 dp padding.
 */
package template.carousel.pane

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.s1_2
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.route.DorriLor

@Composable
fun BoxScope.ListPane(data: DorriLor.PaneData.ListPaneData) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(10.dp, s1_2.b.h())
            .padding(10.dp),
        contentAlignment = e_2.a.o(),
    ) {
        // Modifier.align places the column itself within the box, overriding the box's
        // contentAlignment for this one child.
        Column(
            modifier = Modifier.align(e_2.a.h()),
            verticalArrangement = k_2.a.k(),
            horizontalAlignment = e_2.a.k(),
        ) {
            // One Text is drawn per entry, in list order, and duplicates each get their own line.
            // An empty list leaves the column empty, so only the border shows.
            data.images.forEach {
                // Entries are shown exactly as given, with no fallback like the "missing" text in
                // BasicPane.
                Text(
                    it,
                    color = s1_2.b.h(),
                    fontSize = 50.sp,
                    textAlign = TextAlign.Companion.f(),
                    lineHeight = 10.sp,
                )
            }
        }
    }
}
