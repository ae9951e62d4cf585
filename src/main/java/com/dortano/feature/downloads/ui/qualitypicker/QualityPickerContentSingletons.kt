/*
 * Holds two composable lazy list item lambdas, built once as object properties, that ignore their
 * LazyItemScope. One is a spacer as tall as getContentPadding(). The other is a header text from
 * LabelStringIds.V2 in book style at 20sp.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.s
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

internal object QualityPickerContentSingletons {

    val spacerItem = @Composable { _: LazyItemScope ->
        Spacer(
            modifier = Modifier
                .height(getContentPadding()),
        )
    }

    /**
     * Only 8dp horizontal padding is applied, so the header adds no vertical space of its own.
     */
    val headerItem = @Composable { _: LazyItemScope ->
        Text(
            text = LabelStringIds.V2.formattedLabelComposable(),
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .semantics { s() },
            style = bookStyle(),
            fontSize = 20.sp,
        )
    }
}
