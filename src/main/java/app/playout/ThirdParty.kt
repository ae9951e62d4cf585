package app.playout

/*
Holder class that contains the data for third party systems
 */
data class ThirdParty(val comscore: ComscoreData?,
                      val conviva: ConvivaData?,
                      val freewheel: FreewheelData?,
                      val friendV4: FriendV4Data?)

typealias ThirdPartyData = ThirdParty
