/*
 * Lists fifteen named destinations as enum constants.
 */
package com.dortano.legacy.monolith.main

import androidx.annotation.Keep

@Keep
enum class MainActivityDestinations { Home, Channels, Search, Downloads, MyAccountPlans, MyAccountSettings, IxviRixMonthly, IxviRixAnnual, AddOnPanel, Game, VerticalPlaylist, Group, BrowseTopSection, Collection, VelletixLive }
