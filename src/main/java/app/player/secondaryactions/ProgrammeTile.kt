/*
 * Draws a movie tile as a fixed-height box with rounded corners, a random background colour and
 * the title laid over its top-left corner.
 */
package app.player.secondaryactions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItem
import kotlin.random.Random

internal object ProgrammeTile {
    @Composable
    fun programmeTile(
        item: SecondaryActionItem.Movie,
        modifier: Modifier = Modifier
    ) {
        // Placeholder background colour, picked once and kept across recompositions.
        val imageBackground = remember {
            Color(
                red = Random.nextFloat(),
                green = Random.nextFloat(),
                blue = Random.nextFloat()
            )
        }

        // Height comes from the shared tile height and width from the 0.75 ratio, so 108.dp tall
        // gives 81.dp wide. Clipping before the background keeps the colour inside the 8.dp
        // rounded corners.
        Box(
            modifier = modifier
                .height(SecondaryActionItemTile.tileHeight)
                .aspectRatio(0.75f)
                .clip(RoundedCornerShape(8.dp))
                .background(imageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.padding(8.dp)) {
                // White bold text sits directly on the random colour. Long titles stop at two
                // lines and end with an ellipsis.
                Text(
                    text = item.title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}
