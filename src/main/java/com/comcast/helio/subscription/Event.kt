package com.comcast.helio.subscription

/**
 * The base of every event the player publishes through an event subscription manager.
 * Subscribers register for a concrete event class and receive only events of exactly that class.
 */
abstract class Event
