/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.sky.sps.api.auth;

@SuppressWarnings("EmptyClass")
public class SpsLogoutResponsePayload
{

}
