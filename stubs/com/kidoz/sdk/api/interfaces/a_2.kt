// Stand-in for the Kidoz SDK: its init listener, under the name the code uses.
package com.kidoz.sdk.api.interfaces

interface a_2 {
    fun onInitSuccess()
    fun onInitError(error: String)
}
