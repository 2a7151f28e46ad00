/*
 * Passes each LocalCache call straight to Settings; clear wipes every stored key, not only keys
 * this cache wrote.
 */
package com.torrerio.shared.platform

import com.russhwolf.settings.Settings

/** Multiplatform-settings-backed [LocalCache]. */
class SettingsLocalCache(private val settings: Settings) : LocalCache {
    override fun get(key: String): String? = settings.getStringOrNull(key)
    override fun put(key: String, value: String) = settings.putString(key, value)
    override fun clear() = settings.clear()
}
