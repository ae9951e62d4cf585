/*
 * Broadcast receiver that runs upgradeChannels on a new CoroutineUtils scope built with L_2.a, so
 * onReceive returns without waiting for the work to finish.
 */
package com.fenrario.dortano.tvinput

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import c5.L_2

import channels.upgradeChannels

import com.fenrario.dortano.util.CoroutineUtils

import kotlinx.coroutines.launch

/**
 * Launches the channel update for every received broadcast except MY_PACKAGE_REPLACED.
 */
class UpgradeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) {
            // A new scope is made for each broadcast and not kept, so nothing here cancels the
            // job, and its uncaught failures go to the shared logging handler.
            CoroutineUtils.createNewSafetyScope(L_2.a).launch { upgradeChannels(context) }
        }
    }
}
