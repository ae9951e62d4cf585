/*
 * Lays out one padded column per artifact. An inner column holds the name and version and is
 * clickable only when the artifact has a repository URL. One text per licence follows, drawn in
 * the link colour and clickable only when that licence has a URL. Both callbacks just receive the
 * URL string; opening it is the caller's job.
 */
package com.galratec.feature.licenses.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import licenses.Artifact

/**
 * One artifact of the licenses list: its name and version (a tap opens its repository, when it
 * names one), then its licences (a tap on one opens that licence's page, when it has one).
 */
@Composable
internal fun LicenseItem(
    artifact: Artifact,
    onArtifactClick: (String) -> Unit,
    onLicenseClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        // Copied to a local so that the null check smart-casts it to String inside the click
        // lambda.
        val repositoryUrl = artifact.repositoryUrl
        // The click sits on the inner column, so the tap area covers the name and version but not
        // the licences.
        Column(
            modifier = if (repositoryUrl != null) Modifier.clickable { onArtifactClick(repositoryUrl) } else Modifier,
        ) {
            Text(
                text = artifact.name,
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.title,
            )
            Text(
                text = artifact.version,
                color = Theme.colorScheme.text.secondary,
                style = Theme.typography.body,
            )
        }
        // An empty licence list leaves just the name and version.
        artifact.licenses.forEach { license ->
            val licenseUrl = license.url
            Text(
                text = license.name,
                color = if (licenseUrl != null) Theme.colorScheme.hyperlink.primary else Theme.colorScheme.text.secondary,
                style = Theme.typography.body,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .then(if (licenseUrl != null) Modifier.clickable { onLicenseClick(licenseUrl) } else Modifier),
            )
        }
    }
}
