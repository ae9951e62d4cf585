/*
 * Common contract for page requests, exposing only the page id.
 */
package com.dortano.feature.browse

import catalog.Page

interface PageInput {
    val id: Page.Id
}
