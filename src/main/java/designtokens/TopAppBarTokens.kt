/*
 * Fixes top app bar heights in dp, with expanded 32.dp taller than collapsed, and names its title
 * typography tokens.
 */
package designtokens

import androidx.compose.ui.unit.dp

public object TopAppBarTokens {
    public val collapsedHeight = 120.dp
    private val largeTitleTypography = TypographyToken.DisplaySmall
    public val expandedHeight = 152.dp
    private val titleTypography = TypographyToken.TitleMedium
}
