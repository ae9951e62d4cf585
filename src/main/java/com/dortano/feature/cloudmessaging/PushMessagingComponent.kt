/*
 * Declares an empty marker type for the push messaging component.
 */
package com.dortano.feature.cloudmessaging

interface PushMessagingComponent
