/*
 * Provides ready-made composable lambdas for two edit-profile section headers and a sub-navigation
 * title. Each lambda resolves its text through formattedLabelComposable when it is composed.
 */
package com.galratec.feature.profiles.ui.edit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

object EditProfileComposables {

    /**
     * The LazyItemScope receiver means this header is placed as a lazy-list item. It shows a title
     * only.
     */
    val itemOneLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(
            formattedLabelComposable(id = LabelStringIds.itemOneTitle)
        )
    }
    
    /**
     * Same as itemOneLambda, but it passes a subtitle label as the second argument.
     */
    val itemTwoLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(
            formattedLabelComposable(id = LabelStringIds.itemTwoTitle),
            formattedLabelComposable(id = LabelStringIds.itemTwoSubtitle)
        )
    }
    
    /**
     * The RowScope receiver means this runs inside a Row. Colour and style come from Theme at
     * composition.
     */
    val subNavLambda: @Composable RowScope.() -> Unit = {
        val text = formattedLabelComposable(id = LabelStringIds.subNavTitle)
        Text(
            text = text,
            color = Theme.colorScheme.textColors().subNavTitleColor(),
            style = Theme.typography.subNavTitleStyle()
        )
    }
}
