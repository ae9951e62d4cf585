package com.velnodex.util.net;

/**
 * A secured connection the session properties can be given (Session$SessionProperties.protectedConnection);
 * the properties only carry it, nothing is called on it.
 */
public class SecureConnection
{
}
