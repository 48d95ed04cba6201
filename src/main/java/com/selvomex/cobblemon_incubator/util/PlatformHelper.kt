/*
 * Holds the shared ItemTransferHelper, null until some code assigns it.
 */
package com.selvomex.cobblemon_incubator.util

object PlatformHelper {
    var transfer: ItemTransferHelper? = null
}
