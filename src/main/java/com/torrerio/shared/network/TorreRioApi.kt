package com.torrerio.shared.network

import com.torrerio.shared.config.ApiConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

class TorreRioApi(
    private val baseUrl: String = ApiConfig.baseUrl,
    private val engineClient: HttpClient,
    /** Supplies the current JWT; attached automatically to authenticated calls. */
    private val tokenProvider: () -> String?,
) {
    /**
     * Layers JSON negotiation over a copy of the given client's configuration.
     */
    private val client: HttpClient = engineClient.config {
        install(ContentNegotiation) {
            // Extra response fields are ignored instead of failing decoding. With explicitNulls
            // off, null properties are left out when encoding, and missing ones decode as null.
            json(Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false })
        }
    }

    private fun HttpClient.authed(): HttpClient = this

    /** Attach the stored JWT when present (authed app endpoints). */
    private fun HttpRequestBuilder.bearer() {
        // When the provider returns null, no header is added and the request goes out
        // unauthenticated.
        tokenProvider()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
    }

    // ── auth
    suspend fun login(req: LoginRequest): AuthResponse =
        client.post("$baseUrl/api/auth/login") { setBody(req) }.body()

    suspend fun register(req: RegisterRequest): AuthResponse =
        client.post("$baseUrl/api/auth/register") { setBody(req) }.body()

    // ── app
    suspend fun appLines(): AppLinesResponse =
        client.get("$baseUrl/api/app/lines") { bearer() }.body()

    /** Uses [token] when given, otherwise the stored JWT. */
    suspend fun selectLine(oid: Long, token: String? = null): SelectLineResponse =
        client.post("$baseUrl/api/app/select-line") {
            // An explicit token replaces the stored JWT rather than adding a second Authorization
            // header.
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token") else bearer()
            setBody(SelectLineRequest(oid))
        }.body()

}
