/*
 * Reads a Lazy's metadata, running its initializer on first access.
 */
package app.lazy

import app.details.DrareLiaMetadata

fun Lazy<DrareLiaMetadata>.unwrapLazy(): DrareLiaMetadata = value
