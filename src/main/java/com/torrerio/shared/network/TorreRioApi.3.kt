package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Paths are built by plain string joining, so baseUrl should carry no trailing slash, and platform
 * and id must already be URL-safe.
 */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {
    // ── Release ───────────────────────────────────────────

    // GET /api/release/{platform}  (public)
    suspend fun latestRelease(platform: String): ReleaseResponse =
        client.get("$baseUrl/api/release/$platform").body()

    // ── Push ──────────────────────────────────────────────

    // PUT /api/app/voicemails/{id}/read  (bearer)
    suspend fun markVoicemailRead(id: String): ApiResult =
        client.put("$baseUrl/api/app/voicemails/$id/read") { bearer() }.body()

    // POST /api/app/push-token  (bearer)
    suspend fun registerPushToken(
        token: String,
        kind: String? = null,
        env: String? = null,
        lang: String? = null,
    ): ApiResult =
        client.post("$baseUrl/api/app/push-token") {
            bearer()
            setBody(PushTokenRequest(token, kind, env, lang))
        }.body()

    // POST /api/app/badge  (bearer)
    suspend fun reportBadge(count: Int): ApiResult =
        client.post("$baseUrl/api/app/badge") {
            bearer()
            // The count is sent unchanged, with no clamping, so zero or negative values reach the
            // server as given.
            setBody(BadgeRequest(count))
        }.body()
}
