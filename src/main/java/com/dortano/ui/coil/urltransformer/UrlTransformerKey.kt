/*
 * Marker interface with no members; it bounds the key type parameter of UrlTransformer.
 */
package com.dortano.ui.coil.urltransformer

interface UrlTransformerKey
