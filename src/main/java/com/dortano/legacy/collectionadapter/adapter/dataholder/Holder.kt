/*
 * Mutable single-value box in which null data means nothing is cached.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

data class Holder<T>(var data: T? = null)
