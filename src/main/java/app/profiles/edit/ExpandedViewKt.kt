/*
 * Lays out two composable slots in one full-width row: a wider left column and a narrower right
 * column, separated by a fixed gap and centred vertically, each stacking its content from the top.
 */
package app.profiles.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ExpandedView(
    leftContent: @Composable () -> Unit,
    rightContent: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights share only the width left after the fixed 10dp spacer; for example, at 310dp
        // wide, 300dp remain, giving 180dp left and 120dp right.
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            leftContent()
        }

        Spacer(modifier = Modifier.width(10.dp))

        // Children in this column align to its right edge.
        Column(
            modifier = Modifier.weight(0.4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            rightContent()
        }
    }
}
