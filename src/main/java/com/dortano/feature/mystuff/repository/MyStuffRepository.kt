package com.dortano.feature.mystuff.repository

import app.errors3.MyStuffEmptyWidget
import common.result.Result

/**
 * A feature-specific repository with which to fetch the `My Stuff` empty widget data.
 */
public interface MyStuffRepository {
    /**
     * Fetch and return the empty widget for the `My Stuff` page.
     *
     * @return
     * A process result, being either a success or failure. Any specifics about the widget are
     * encapsulated with the [MyStuffEmptyWidget] type.
     */
    public suspend fun getMyStuff(): Result<MyStuffEmptyWidget, Throwable>
}
