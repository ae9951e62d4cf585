/*
 * Builds two fixed typography sets, primaryTypography and secondaryTypography, once, on first
 * access to TypographyThemes. The init block reads the font family and weights from
 * AppTypography.instance, and the sizes and line heights from SpacingTokens.instance. It derives
 * every text style from the shared baseStyle, groups the styles into the Typography sub-groups,
 * and then assembles each set from its eight groups. The primary set is assigned before any
 * secondary group is created. Every group is its own instance, even where its token pairs match a
 * group in the other set. Callers only read the two properties, and nothing reassigns them after
 * init.
 */
package app.theme.tokens

import com.galratec.ui.designsystem.Channel2
import com.galratec.ui.designsystem.Typography

object TypographyThemes {

    /**
     * Every style in both sets is a copy of this one that replaces only fontFamily, fontWeight,
     * fontSize and lineHeight, so any other attribute it carries reaches all styles. It must stay
     * declared above the init block: Kotlin runs initializers in source order, and init would
     * otherwise read it before it is assigned.
     */
    private val baseStyle = Channel2.defaultTextStyle

    /**
     * Assigned exactly once in init, from the first eight groups. Because it is a val without an
     * initializer, the compiler rejects any path through init that leaves it unset.
     */
    val primaryTypography: Typography

    /**
     * Assigned in init after primaryTypography, from the second eight groups. Its body and label
     * groups carry the same tokens as the primary set. Its title, titleAlt, heading, headingAlt,
     * display and displayAlt groups differ from the primary ones.
     */
    val secondaryTypography: Typography

    /**
     * Runs once, on first access to the object. Each group local must be created before the
     * Typography call that uses it. Neither set reads the other, so the two halves could be built
     * in either order.
     */
    init {
        // Supplies fontFamily for every style and one of three weights: lightWeight for both body
        // groups, mediumWeight for both titleAlt groups, and boldWeight for every other group.
        val primaryTypographyTokens = AppTypography.instance
        // These tokens provide both fontSize and lineHeight for every style. Each style pairs a
        // size token with a separate line-height token; body, for example, takes spacing13 for
        // size and spacing36 for line height.
        val spacingTokens = SpacingTokens.instance

        // All seven entries use lightWeight, including those named Bold, so each Bold entry
        // differs from its neighbour only in size and line height. For example, body2 uses
        // spacing15/spacing37 and body2Bold uses spacing16/spacing38. Size tokens run from
        // spacing13 to spacing19 in steps of one. A line-height token repeats where neighbours
        // share it, as bodyBold and body2 both take spacing37.
        val body = Typography.Body2(
            body = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing13,
                lineHeight = spacingTokens.spacing36
            ),
            bodyBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing14,
                lineHeight = spacingTokens.spacing37
            ),
            body2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing15,
                lineHeight = spacingTokens.spacing37
            ),
            body2Bold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing16,
                lineHeight = spacingTokens.spacing38
            ),
            body3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            body3Bold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            body4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )

        // title and titleBold take spacing17 and spacing18, both with spacing39, the same pairs as
        // body3 and body3Bold. title3Medium, title4Medium and title5 then step through
        // spacing19/40, spacing20/41 and spacing21/42. Every entry is boldWeight, including those
        // named Medium.
        val title = Typography.Title(
            title = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            titleBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title3Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            ),
            title4Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing20,
                lineHeight = spacingTokens.spacing41
            ),
            title5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing21,
                lineHeight = spacingTokens.spacing42
            )
        )

        // Uses the same token pairs as title, entry for entry, with mediumWeight in place of
        // boldWeight. Weight is the only difference between the two groups, so a size changed in
        // one and not the other makes them diverge.
        val titleAlt = Typography.TitleAlt(
            title = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            titleBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title3Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            ),
            title4Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing20,
                lineHeight = spacingTokens.spacing41
            ),
            title5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing21,
                lineHeight = spacingTokens.spacing42
            )
        )

        // Levels are listed from heading5 down to heading1. heading5 and heading4 use spacing23/43
        // and spacing24/44. The size tokens then switch to spacing02, 03 and 04, with line heights
        // spacing26, 27 and 28, so the token numbers here do not rise with the level.
        val heading = Typography.Heading(
            heading5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing23,
                lineHeight = spacingTokens.spacing43
            ),
            heading4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing24,
                lineHeight = spacingTokens.spacing44
            ),
            heading3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing02,
                lineHeight = spacingTokens.spacing26
            ),
            heading2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing03,
                lineHeight = spacingTokens.spacing27
            ),
            heading1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing04,
                lineHeight = spacingTokens.spacing28
            )
        )

        // Each level here reuses the tokens of the Heading level numbered one below it. For
        // example, heading6 takes spacing23/spacing43 like Heading.heading5, and heading2 takes
        // spacing04/spacing28 like Heading.heading1. This group has no heading1.
        val headingAlt = Typography.HeadingAlt(
            heading6 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing23,
                lineHeight = spacingTokens.spacing43
            ),
            heading5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing24,
                lineHeight = spacingTokens.spacing44
            ),
            heading4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing02,
                lineHeight = spacingTokens.spacing26
            ),
            heading3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing03,
                lineHeight = spacingTokens.spacing27
            ),
            heading2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing04,
                lineHeight = spacingTokens.spacing28
            )
        )

        // head1 continues after Heading.heading1 with spacing05/spacing29. head2 uses spacing30
        // for both size and line height, and hero1 uses spacing08 with spacing31.
        val display = Typography.Display2(
            head1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing05,
                lineHeight = spacingTokens.spacing29
            ),
            head2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing30,
                lineHeight = spacingTokens.spacing30
            ),
            hero1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing08,
                lineHeight = spacingTokens.spacing31
            )
        )

        // Has the same weight and token pairs as display in every entry, so the two groups render
        // alike. They are separate instances, and an edit to one is not reflected in the other.
        val displayAlt = Typography.DisplayAlt(
            head1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing05,
                lineHeight = spacingTokens.spacing29
            ),
            head2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing30,
                lineHeight = spacingTokens.spacing30
            ),
            hero1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing08,
                lineHeight = spacingTokens.spacing31
            )
        )

        // All nine entries are boldWeight. uppercase and tinyBold use pairs outside the body
        // series: spacing01/25 and spacing07/36. tiny through captionAltBold take the body group's
        // size tokens spacing13 to spacing19 in the same order, and its line heights too, except
        // that small takes spacing36 where bodyBold takes spacing37. For example, caption matches
        // body2 at spacing15/spacing37, and captionAltBold matches body4 at spacing19/spacing40.
        val label = Typography.Label(
            uppercase = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing01,
                lineHeight = spacingTokens.spacing25
            ),
            tinyBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing07,
                lineHeight = spacingTokens.spacing36
            ),
            tiny = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing13,
                lineHeight = spacingTokens.spacing36
            ),
            small = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing14,
                lineHeight = spacingTokens.spacing36
            ),
            caption = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing15,
                lineHeight = spacingTokens.spacing37
            ),
            captionBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing16,
                lineHeight = spacingTokens.spacing38
            ),
            captionSemiBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            captionAlt = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            captionAltBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )


        // Wires the eight primary groups into the set. The constructor argument named body2
        // receives the local body, and display2 receives display.
        primaryTypography = Typography(
            body2 = body,
            title = title,
            titleAlt = titleAlt,
            heading = heading,
            headingAlt = headingAlt,
            display2 = display,
            displayAlt = displayAlt,
            label = label
        )

        // Uses the same seven token pairs and lightWeight as the primary body group, built as a
        // separate instance.
        val body2 = Typography.Body2(
            body = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing13,
                lineHeight = spacingTokens.spacing36
            ),
            bodyBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing14,
                lineHeight = spacingTokens.spacing37
            ),
            body2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing15,
                lineHeight = spacingTokens.spacing37
            ),
            body2Bold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing16,
                lineHeight = spacingTokens.spacing38
            ),
            body3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            body3Bold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            body4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.lightWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )

        // The first two entries match title (spacing17/39 and spacing18/39), but the group stops
        // one step earlier. title3Medium repeats titleBold's spacing18/39, and title5 repeats
        // title4Medium's spacing19/40, so the five names map to only three distinct pairs. The
        // highest size token here is spacing19, while the primary title reaches spacing21.
        val title2 = Typography.Title(
            title = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            titleBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title3Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title4Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            ),
            title5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )

        // Matches title2 pair for pair, including its two repeated pairs, with mediumWeight in
        // place of boldWeight.
        val titleAlt2 = Typography.TitleAlt(
            title = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            titleBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title3Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            title4Medium = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            ),
            title5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.mediumWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )

        // This local holds the whole secondary Heading group, which is passed as heading below.
        // For k from 1 to 3, level k takes the tokens of primary level k+2. For example, heading1
        // gets spacing02/26 like primary heading3, and heading3 gets spacing23/43 like primary
        // heading5. heading4 and heading5 use spacing22/42 and spacing20/41, pairs the primary
        // Heading group does not use.
        val heading5 = Typography.Heading(
            heading5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing20,
                lineHeight = spacingTokens.spacing41
            ),
            heading4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing22,
                lineHeight = spacingTokens.spacing42
            ),
            heading3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing23,
                lineHeight = spacingTokens.spacing43
            ),
            heading2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing24,
                lineHeight = spacingTokens.spacing44
            ),
            heading1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing02,
                lineHeight = spacingTokens.spacing26
            )
        )

        // Keeps the same one-step offset as the primary pair: each level n+1 here takes the tokens
        // of secondary Heading level n. So heading6 is spacing20/41, like the heading5 entry
        // above, and heading2 is spacing02/26, like heading1.
        val headingAlt2 = Typography.HeadingAlt(
            heading6 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing20,
                lineHeight = spacingTokens.spacing41
            ),
            heading5 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing22,
                lineHeight = spacingTokens.spacing42
            ),
            heading4 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing23,
                lineHeight = spacingTokens.spacing43
            ),
            heading3 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing24,
                lineHeight = spacingTokens.spacing44
            ),
            heading2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing02,
                lineHeight = spacingTokens.spacing26
            )
        )

        // head1 and head2 take spacing03/27 and spacing04/28, the pairs of primary heading2 and
        // heading1. hero1 takes spacing05/29, the pair of primary display's head1. No secondary
        // group uses spacing08, spacing30 or spacing31.
        val display2 = Typography.Display2(
            head1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing03,
                lineHeight = spacingTokens.spacing27
            ),
            head2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing04,
                lineHeight = spacingTokens.spacing28
            ),
            hero1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing05,
                lineHeight = spacingTokens.spacing29
            )
        )

        // Identical to display2 in weight and in every token pair, just as displayAlt copies
        // display in the primary set.
        val displayAlt2 = Typography.DisplayAlt(
            head1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing03,
                lineHeight = spacingTokens.spacing27
            ),
            head2 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing04,
                lineHeight = spacingTokens.spacing28
            ),
            hero1 = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing05,
                lineHeight = spacingTokens.spacing29
            )
        )

        // Has the same nine entries and token pairs as the primary label group, including small's
        // spacing14 with spacing36.
        val label2 = Typography.Label(
            uppercase = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing01,
                lineHeight = spacingTokens.spacing25
            ),
            tinyBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing07,
                lineHeight = spacingTokens.spacing36
            ),
            tiny = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing13,
                lineHeight = spacingTokens.spacing36
            ),
            small = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing14,
                lineHeight = spacingTokens.spacing36
            ),
            caption = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing15,
                lineHeight = spacingTokens.spacing37
            ),
            captionBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing16,
                lineHeight = spacingTokens.spacing38
            ),
            captionSemiBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing17,
                lineHeight = spacingTokens.spacing39
            ),
            captionAlt = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing18,
                lineHeight = spacingTokens.spacing39
            ),
            captionAltBold = baseStyle.copy(
                fontFamily = primaryTypographyTokens.fontFamily,
                fontWeight = primaryTypographyTokens.boldWeight,
                fontSize = spacingTokens.spacing19,
                lineHeight = spacingTokens.spacing40
            )
        )


        // Assembled the same way as primaryTypography, with the local named heading5 filling the
        // heading slot. Both properties are final once init returns. If building any style throws,
        // the object fails to initialise and neither set becomes available.
        secondaryTypography = Typography(
            body2 = body2,
            title = title2,
            titleAlt = titleAlt2,
            heading = heading5,
            headingAlt = headingAlt2,
            display2 = display2,
            displayAlt = displayAlt2,
            label = label2
        )
    }
}
