/*
 * Wraps account calls to TorreRioApi so each returns a Result instead of throwing. Every method
 * runs its call inside runCatching, so network exceptions become failures, and most then check the
 * response's success flag. No state is kept beyond the injected api.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.LoginSession
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.network.ProfileRequest

// Session management, password change, 2FA OTP, account deletion.
class AccountRepository(private val api: TorreRioApi) {

    suspend fun sessions(): Result<List<LoginSession>> = runCatching {
        // Each session record is copied field by field into LoginSession, keeping the api's order;
        // an empty list yields an empty success.
        api.sessions().sessions.map {
            LoginSession(it.id, it.device, it.ip, it.lastActive, it.current)
        }
    }

    suspend fun updateProfile(firstName: String?, lastName: String?, language: String?): Result<Unit> = runCatching {
        val r = api.updateProfile(ProfileRequest(firstName, lastName, language))
        // check throws IllegalStateException, which runCatching captures, so a false flag returns
        // a failure carrying r.error, or "Save failed" when error is null.
        check(r.success) { r.error ?: "Save failed" }
    }

    suspend fun changePassword(old: String, newPassword: String): Result<Unit> = runCatching {
        val r = api.changePassword(old, newPassword)
        check(r.success) { r.error ?: "Change failed" }
    }

    suspend fun forgotPassword(email: String): Result<Unit> = runCatching {
        val r = api.forgotPassword(email)
        check(r.success) { r.error ?: "Failed" }
    }

    suspend fun verifyOtp(code: String): Result<Unit> = runCatching {
        val r = api.verifyOtp(code)
        check(r.success) { r.error ?: "Invalid code" }
    }

    suspend fun resendOtp(): Result<Unit> = runCatching { api.resendOtp() }

    suspend fun toggle2fa(enabled: Boolean): Result<Unit> = runCatching {
        val r = api.toggle2fa(enabled)
        check(r.success) { r.error ?: "Failed" }
    }

    suspend fun deleteAccount(): Result<Unit> = runCatching {
        val r = api.deleteAccount()
        check(r.success) { r.error ?: "Failed" }
    }
}
