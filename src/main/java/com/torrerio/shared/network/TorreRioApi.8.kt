package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

// Network calls for voice settings, the current user, and OTP verification. Each call builds an
// authorised request, runs it, and decodes the response body into its result type.
class TorreRioApi(private val baseUrl: String, private val client: HttpClient) {

    /**
     * The code is sent in the request body, not the URL.
     */
    suspend fun verifyOtp(code: String): AuthResponse = client.post("$baseUrl/api/auth/verify-otp") {
        bearer(this); setBody(OtpRequest(code))
    }.body()

    suspend fun me(): MeResponse = client.get("$baseUrl/api/auth/me") { bearer(this) }.body()

    suspend fun voiceSettings(leaseId: String): VoiceSettingsResponse =
        client.get("$baseUrl/api/mobile/numbers/$leaseId/voice-settings") { bearer(this) }.body()

    /**
     * Shares its path with voiceSettings: GET reads the settings, PUT writes them, and this reply
     * decodes to ApiResult instead.
     */
    suspend fun setVoiceSettings(leaseId: String, body: VoiceSettingsRequest): ApiResult =
        client.put("$baseUrl/api/mobile/numbers/$leaseId/voice-settings") {
            bearer(this); setBody(body)
        }.body()

}
