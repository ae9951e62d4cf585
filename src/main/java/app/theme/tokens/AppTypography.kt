/*
 * Defines one font family from three bundled fonts at weights 350, 500 and 700.
 */
package app.theme.tokens

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object AppTypography {
    val fontFamily = FontFamily(
        Font(AssetCampaign.lightFont, FontWeight(350)),
        Font(AssetCampaign.mediumFont, FontWeight(500)),
        Font(AssetCampaign.boldFont, FontWeight(700))
    )
    /**
     * These three weights match the family's fonts, so text styles built from them select an exact
     * font rather than a near match.
     */
    val lightWeight = FontWeight(350)
    val mediumWeight = FontWeight(500)
    val boldWeight = FontWeight(700)
}
