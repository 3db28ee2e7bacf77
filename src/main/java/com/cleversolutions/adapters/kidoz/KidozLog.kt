/*
 * Writes adapter messages to Logcat under the tag Kidoz, only while debugMode is set.
 */
package com.cleversolutions.adapters.kidoz

import android.util.Log

object KidozLog {
    // Set by KidozAdapter.onDebugModeChanged.
    var debugMode = false

    fun log(message: String) {
        if (debugMode) Log.d("Kidoz", message)
    }
}
