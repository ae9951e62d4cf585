/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.sky.sps.api.downloads.cancel;

public class SpsCancelDLResponsePayload {
}
