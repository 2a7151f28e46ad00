package com.torrerio.shared.platform

/** Raw on-device key/value persistence. */
interface LocalCache {
    fun get(key: String): String?
    fun put(key: String, value: String)
    /**
     * Wipes the whole store, not one account's entries; RecordCache.clear relies on this.
     */
    fun clear()
}
