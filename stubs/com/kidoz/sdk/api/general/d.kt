// Stand-in for the Kidoz SDK: its init event, under the name the code uses; b() is its code.
package com.kidoz.sdk.api.general

class d(private val code: Int) {
    fun b() = code
}
