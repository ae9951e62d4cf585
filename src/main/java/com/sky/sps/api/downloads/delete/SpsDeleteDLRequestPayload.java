/*
 * Holds no data: the class declares no fields or methods.
 */
package com.sky.sps.api.downloads.delete;

public class SpsDeleteDLRequestPayload {
}
