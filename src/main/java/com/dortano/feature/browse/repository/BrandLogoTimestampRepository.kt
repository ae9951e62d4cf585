/*
 * Contract for writing, observing as a nullable flow, and wiping brand animation timestamps per
 * group id.
 */
package com.dortano.feature.browse.repository

import kotlinx.coroutines.flow.Flow

interface BrandLogoTimestampRepository {
    suspend fun setBrandAnimationTimestamp(groupId: String)
    fun getBrandAnimationTimestamp(groupId: String): Flow<Long?>
    suspend fun deleteBrandAnimationTimestamp()
}
