/*
 * Declares a class with no fields, constructors or methods.
 */
package com.sky.sps.api.heartbeat;

public class SpsHeartbeatStartResponsePayload {
}
