/*
 * Declares the single key, labelled BodyTypeAttributeKey, that CapabilityHolder.removeBodyType
 * hands to its capabilities store.
 */
package client

public val bodyTypeKey: in0.a_2<ln0.a_2> = in0.a_2("BodyTypeAttributeKey")
