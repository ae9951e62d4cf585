/*
 * Declares an empty interface with no members, used only as a type.
 */
package com.dortano.feature.auth.store

interface AuthStoreMarker
