package com.dortano.core.menu.worker

/**
 * Defines functions for scheduling the menu refresh worker.
 */
interface UpdateMenuWorkScheduler {

    /**
     * Schedules the menu refresh worker.
     *
     * The worker fetches the most recent version of the menu.
     */
    fun schedule()
}
