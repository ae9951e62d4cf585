/*
 * Opens the database through MainDatabaseModule on Robolectric's application and checks the
 * persona DAO the module hands out. A persona row goes in through the profile settings DAO first.
 * A current persona naming it is then written, its timestamp is replaced, it is read back and
 * joined to the row, and then it is deleted. Each test instance builds its own database in the
 * property initializer and closes it in close().
 */
package com.dortano.persistence.database

import android.app.Application
import app.profiles.entity.CurrentPersona
import app.profiles.entity.PersonaEntity
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The main database as the application module opens it: the schema is created, and the persona DAO
 * it hands on stores the current persona, updates it and joins it to its persona row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainDatabaseModuleTest {

    private val database = MainDatabaseModule.provideDatabase(RuntimeEnvironment.getApplication(), Json)

    @After
    fun close() = database.close()

    @Test
    fun currentPersonaIsStoredAndItsTimestampUpdated() = runBlocking {
        val persona = PersonaEntity(
            id = "p1", displayName = "Sam", type = PersonaEntity.PersonaType.Adult,
            segments = listOf(PersonaEntity.SegmentType.Default), avatar = null, accessibility = null,
            isAccountHolder = true, obfuscatedIds = null, isFailover = false, dataCapture = null,
            controls = null, links = emptyMap(), displayLanguage = null, displayLanguageLabel = null,
            canEdit = true, canDelete = false, autoplay = null, onboarding = null, games = null,
        )
        // get() at the end must return this same row, so it is inserted before any current persona
        // names p1.
        database.profileSettingsDao().insertPersona(persona)
        val dao = MainDatabaseModule.providePersonaDao(database)
        dao.updateCurrentPersona(CurrentPersona(personaId = "p1", timestamp = Instant.ofEpochSecond(5)))
        dao.updateTimestamp(Instant.ofEpochSecond(9))

        // The current persona was built with no id, yet it reads back with id 1L. Its timestamp is
        // the 9 s from updateTimestamp, not the 5 s it was written with.
        assertEquals(CurrentPersona(1L, "p1", Instant.ofEpochSecond(9)), dao.observeCurrentPersona().first())
        assertEquals(persona, dao.get().first())

        dao.deleteCurrentPersona()
        // The flow's first value is null, so after deleteCurrentPersona the flow emits null rather
        // than nothing; first() on an empty flow would throw instead.
        assertNull(dao.observeCurrentPersona().first())
    }
}
