/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.sky.sps.api.downloads.delete;

public class SpsDeleteDLResponsePayload {
}
