/*
 * Contract for loading one tile's content by id, optionally through a service key.
 */
package com.dortano.feature.browse.analytics

import app.catalog.model.Content

public interface GetTile {
    public suspend operator fun invoke(id: String, serviceKey: String?): Content?
}
