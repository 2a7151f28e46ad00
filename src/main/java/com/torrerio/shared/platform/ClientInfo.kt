package com.torrerio.shared.platform

/**
 * The device's active network, or null when unknown. Platforms may replace the
 * provider; by default it reports null.
 */
object ClientInfo {
    /**
     * Platform code may reassign this provider, so callers must handle null.
     */
    var network: () -> String? = { null }
}
