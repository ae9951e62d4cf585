/*
 * Page request: the page id, three segment lists, and optional ongoing persona activities, which
 * may be null.
 */
package com.dortano.feature.browse

import catalog.Page

data class GetPageInput(
    override val id: Page.Id,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
    val ongoingPersonaActivities: List<String>?
) : PageInput
