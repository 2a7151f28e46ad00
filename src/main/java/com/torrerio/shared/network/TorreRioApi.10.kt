package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Paths begin with a slash, so baseUrl should have no trailing slash.
 */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {

    /**
     * Each body() decodes into the function's declared return type, which needs a matching content
     * converter on the client.
     */
    suspend fun sessions(): SessionsResponse =
        client.get("$baseUrl/api/auth/sessions") { bearer(this) }.body()
    suspend fun toggle2fa(enabled: Boolean): ApiResult =
        client.post("$baseUrl/api/auth/2fa/toggle") { bearer(this); setBody(Toggle2faRequest(enabled)) }.body()
    suspend fun deleteAccount(): ApiResult =
        client.delete("$baseUrl/api/auth/account") { bearer(this) }.body()

    suspend fun portIn(body: PortInRequest): ApiResult =
        client.post("$baseUrl/api/numbers/port-in") { bearer(this); setBody(body) }.body()

}
