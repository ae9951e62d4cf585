/*
 * Draws an age-rating badge, preferring an image from a URL and falling back to the certificate
 * text; with neither, nothing is drawn. Both paths share one test tag and a description built from
 * the certificate.
 */
package com.dortano.ui.design.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * modifier applies only to the image and contentModifier only to the text; useAsyncImage picks
 * which image loader renders the URL.
 */
@Composable
fun AgeRatingBadge(
    style: TextStyle,
    contentModifier: Modifier = Modifier,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    certificate: String? = null,
    color: Color = Theme.colorScheme.core.secondary,
    useAsyncImage: Boolean
) {
    // Stays null when no certificate is given, so an image badge then has no description.
    val contentDescription = certificate?.let {
        formattedLabelComposable(
            LabelStringIds.ageRatingCertificate,
            "CERTIFICATE" to it
        )
    }

    when {
        // A non-empty URL wins even when a certificate is also set, while an empty URL with
        // certificate "15" falls through to the text branch.
        imageUrl.isNotNullOrEmpty() ->
            if (useAsyncImage) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = contentDescription,
                    modifier = modifier.testTag("age-rating-badge")
                )
            } else {
                PeacockAsyncImage(
                    model = imageUrl,
                    contentDescription = contentDescription,
                    modifier = modifier.testTag("age-rating-badge")
                )
            }

        certificate.isNotNullOrEmpty() ->
            Text(
                text = certificate,
                modifier = contentModifier
                    .semantics {
                        // The certificate is non-empty in this branch, so the let above ran and
                        // built this value.
                        this.contentDescription = contentDescription!!
                    }
                    .testTag("age-rating-badge"),
                color = color,
                textAlign = TextAlign.Center,
                style = style
            )
    }
}
