// Stand-in for the Kidoz SDK: its debug switch, under the name the code uses.
package com.kidoz.sdk.api.general.utils

object a_2 {
    fun a(enabled: Boolean) {
        // The stand-in writes no debug output.
    }
}
