package com.torrerio.shared.repository

import com.torrerio.shared.model.User
import com.torrerio.shared.network.LoginRequest
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.RecordCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AuthRepository(
    private val api: TorreRioApi,
    private val store: TokenStore,
    private val records: RecordCache,
) {
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun login(email: String, password: String): Result<User> = runCatching {
        val r = api.login(LoginRequest(email.trim().lowercase(), password))
        // error() throws here, and runCatching turns it into a failed Result.
        if (!r.success || r.token == null || r.user == null) {
            error(r.error ?: "Login failed")
        }
        val user = r.user.toDomain()
        // Drop any cached records before storing the new session.
        records.clear()
        store.save(r.token, user)
        user
    }

    fun loggedIn(): Boolean = store.token() != null

    fun currentUser(): User? = store.currentUser()

    fun logout() {
        // Read before clearing, so the background logout still has a token to send.
        val token = store.token()
        // Local state is cleared synchronously; the server logout runs in the background.
        store.clear()
        // Drop every cached record for the account being signed out.
        records.clear()
        if (token != null) {
            // Server failures are swallowed because local sign-out has already happened.
            background.launch { runCatching { api.appLogout(token) } }
        }
    }
}
