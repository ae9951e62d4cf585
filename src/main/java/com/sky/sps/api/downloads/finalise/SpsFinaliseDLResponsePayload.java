/*
 * Declares a class with no fields or methods of its own.
 */
package com.sky.sps.api.downloads.finalise;

public class SpsFinaliseDLResponsePayload {
}
