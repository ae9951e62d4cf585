/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.sky.sps.api.heartbeat;

public class SpsHeartbeatStopResponsePayload {
}
