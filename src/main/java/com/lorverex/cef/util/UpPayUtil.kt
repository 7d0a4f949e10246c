/*
 * Holds a mode value for UpPay that other code can read but not change.
 */
package com.lorverex.cef.util

object UpPayUtil {

    var mMode = "01"
        private set


    init {
        // Assigns the same value as the declaration above.
        mMode = "01"
    }


}
