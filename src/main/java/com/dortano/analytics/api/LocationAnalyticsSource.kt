/*
 * Use case that yields LocationAnalytics; it adds no members of its own.
 */
package com.dortano.analytics.api

import core.usecase.UseCase

interface LocationAnalyticsSource : UseCase<LocationAnalytics>
