/*
 * Declares a callable source of a non-null string, invoked as provider().
 */
package com.dortano.player.sdk.configuration

public interface ValueProvider {

    public operator fun invoke(): String
}
