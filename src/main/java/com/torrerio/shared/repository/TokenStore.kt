package com.torrerio.shared.repository

import com.torrerio.shared.model.User

/** Stores the auth token and the last user. */
interface TokenStore {
    /**
     * Null means no token is stored, such as before save or after clear.
     */
    fun token(): String?
    fun save(token: String, user: User)
    fun clear()

    /** The last saved user, if any. */
    fun currentUser(): User?
}
