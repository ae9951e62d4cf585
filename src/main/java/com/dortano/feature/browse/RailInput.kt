/*
 * Common contract for rail requests, exposing only the rail content id.
 */
package com.dortano.feature.browse

import app.catalog.model.RailDefinition

interface RailInput {
    val id: RailDefinition.ContentId
}
