package com.dortano.legacy.collectionadapter.models

/**
 * The UI model of one asset tile in a collection rail (continue watching, My Stuff, PDP
 * collections). The built code only passes it around as a whole so far; its fields come in with
 * the collection mappers that build it.
 */
class CollectionAssetUiModel
