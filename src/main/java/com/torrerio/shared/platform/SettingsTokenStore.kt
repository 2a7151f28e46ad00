/*
 * Persists the auth token and the signed-in user as two separate Settings entries, with the user
 * stored as StoredUser JSON.
 */
package com.torrerio.shared.platform

import com.torrerio.shared.model.User
import com.torrerio.shared.repository.TokenStore
import com.russhwolf.settings.Settings
import kotlinx.serialization.json.Json

/**
 * Token and signed-in user persistence via `multiplatform-settings` [Settings].
 */
class SettingsTokenStore(private val settings: Settings) : TokenStore {
    override fun token(): String? = settings.getStringOrNull(KEY_TOKEN)

    override fun save(token: String, user: User) {
        settings.putString(KEY_TOKEN, token)
        settings.putString(KEY_USER, json.encodeToString(StoredUser.serializer(), StoredUser.from(user)))
    }

    override fun clear() {
        // Removes only these two keys and leaves other Settings entries in place.
        settings.remove(KEY_TOKEN)
        settings.remove(KEY_USER)
    }

    override fun currentUser(): User? {
        val raw = settings.getStringOrNull(KEY_USER) ?: return null
        // Corrupt JSON gives null even when a token exists.
        return runCatching { json.decodeFromString(StoredUser.serializer(), raw).toDomain() }.getOrNull()
    }

    private companion object {
        const val KEY_TOKEN = "torrerio.auth.token"
        const val KEY_USER = "torrerio.auth.user"
        /**
         * ignoreUnknownKeys lets stored user JSON with extra fields still decode rather than fall
         * to null.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
