// Stand-in for the mediation SDK (the host): its main-thread runner.
package com.cleversolutions.basement

import android.os.Handler
import android.os.Looper

object CASHandler {
    fun main(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else Handler(Looper.getMainLooper()).post(block)
    }
}
