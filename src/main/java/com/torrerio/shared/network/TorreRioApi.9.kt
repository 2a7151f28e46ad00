package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Paths are appended after a slash, so baseUrl needs no trailing slash; every response body is
 * decoded as ApiResult.
 */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {
    suspend fun resendOtp() = client.post("$baseUrl/api/auth/resend-otp") { bearer() }.body<ApiResult>()
    /**
     * The only request here sent without bearer().
     */
    suspend fun forgotPassword(email: String) = client.post("$baseUrl/api/auth/forgot-password") {
        setBody(EmailRequest(email))
    }.body<ApiResult>()
    suspend fun changePassword(oldPassword: String, newPassword: String) = client.post("$baseUrl/api/auth/change-password") {
        bearer()
        setBody(ChangePasswordRequest(oldPassword, newPassword))
    }.body<ApiResult>()
    suspend fun updateProfile(body: ProfileRequest) = client.put("$baseUrl/api/auth/profile") {
        bearer(); setBody<ProfileRequest>(body)
    }.body<ApiResult>()
}
