/*
 * Two complete typography scales, defaultTypography and alternateTypography, are built as
 * top-level values, each filling every group of the design-system Typography type (body, title,
 * titleAlt, heading, headingAlt, display, displayAlt and label) with text styles. Every style
 * starts from one base style and overrides only font size, font weight, font family and line
 * height. Sizes come from DimensionTokens, and weights and the family come from AppFonts. Nothing
 * is computed beyond these copies, and neither value changes after initialization. Both scales
 * have identical body and label groups and differ in their title, titleAlt, heading, headingAlt,
 * display and displayAlt groups.
 */
package app.theme

import com.galratec.ui.designsystem.Typography
import com.galratec.ui.designsystem.defaultTextStyle

/**
 * Kotlin initializes a file's top-level properties in the order they appear, so this declaration
 * has to stay above both typographies; moved below them, it would still be null when their copy
 * calls run. Each style is a copy of this value with four named properties replaced. Any other
 * property defaultTextStyle carries therefore reaches every style in both scales, and changing
 * defaultTextStyle changes all of them at once. Being private, this alias is visible only inside
 * this file.
 */
private val baseStyle = defaultTextStyle

/**
 * In this scale body uses the light weight, titleAlt the medium weight and every other group the
 * bold weight, all in the same font family. Title and titleAlt use the same size and line-height
 * pair at each step, so they differ only in weight. Heading matches headingAlt and display matches
 * displayAlt entry for entry, so editing one group without its partner makes the two drift apart.
 * Label xl, xxl and xxxl repeat the pairs of title xs, s and m and of body l, xl and xxl, for
 * example sizeToken17 with sizeToken39. Display m uses sizeToken30 for both font size and line
 * height.
 */
val defaultTypography = Typography(
    body = Typography.Body(
        xxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken13,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken14,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken15,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken16,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken38
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
    title = Typography.Title(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken20,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken41
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken21,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken42
        ),
    ),
    titleAlt = Typography.TitleAlt(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken20,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken41
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken21,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken42
        ),
    ),
    heading = Typography.Heading(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken23,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken43
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken24,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken44
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken2,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken26
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken3,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken27
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken4,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken28
        ),
    ),
    headingAlt = Typography.HeadingAlt(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken23,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken43
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken24,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken44
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken2,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken26
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken3,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken27
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken4,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken28
        ),
    ),
    display = Typography.Display(
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken5,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken29
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken30,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken30
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken8,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken31
        ),
    ),
    displayAlt = Typography.DisplayAlt(
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken5,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken29
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken30,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken30
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken8,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken31
        ),
    ),
    label = Typography.Label(
        xxxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken1,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken25
        ),
        xxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken7,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken13,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken14,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken15,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken16,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken38
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
)

/**
 * Weights follow the default scale: light for body, medium for titleAlt and bold elsewhere.
 * Heading still matches headingAlt, display still matches displayAlt, and body and label hold
 * exactly the default tokens. In title, m repeats s (sizeToken18 with sizeToken39) and xl repeats
 * l (sizeToken19 with sizeToken40), and titleAlt does the same with the medium weight. Heading m,
 * l and xl take the default heading's xs, s and m pairs, so sizeToken23 with sizeToken43 moves
 * from xs to m, and xs and s use sizeToken20 and sizeToken22. Display s, m and l take the pairs
 * the default uses for heading l, heading xl and display s.
 */
val alternateTypography = Typography(
    body = Typography.Body(
        xxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken13,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken14,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken15,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken16,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken38
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.lightWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
    title = Typography.Title(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
    titleAlt = Typography.TitleAlt(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.mediumWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
    heading = Typography.Heading(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken20,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken41
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken22,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken42
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken23,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken43
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken24,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken44
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken2,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken26
        ),
    ),
    headingAlt = Typography.HeadingAlt(
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken20,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken41
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken22,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken42
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken23,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken43
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken24,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken44
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken2,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken26
        ),
    ),
    display = Typography.Display(
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken3,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken27
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken4,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken28
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken5,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken29
        ),
    ),
    displayAlt = Typography.DisplayAlt(
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken3,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken27
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken4,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken28
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken5,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken29
        ),
    ),
    label = Typography.Label(
        xxxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken1,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken25
        ),
        xxs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken7,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        xs = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken13,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        s = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken14,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken36
        ),
        m = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken15,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken37
        ),
        l = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken16,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken38
        ),
        xl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken17,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken18,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken39
        ),
        xxxl = baseStyle.copy(
            fontSize = DimensionTokens.sizeToken19,
            fontWeight = AppFonts.boldWeight,
            fontFamily = AppFonts.fontFamily,
            lineHeight = DimensionTokens.sizeToken40
        ),
    ),
)
