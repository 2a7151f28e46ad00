package com.torrerio.shared.network

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders

class TorreRioApi(
    base_url: String,
) {
    private val baseUrl: String = base_url
    private val client = TorreRioHttpClient().getClient()

    // /api/app/select-group POST
    suspend fun selectGroup(
        gid: Long,
        token: String? = null,
    ): SelectGroupResponse {
        return client.post("$baseUrl/api/app/select-group") {
            // An explicit token takes the place of the stored bearer token
            token?.let { header(HttpHeaders.Authorization, "Bearer $it") }
                ?: bearer()
            setBody(SelectGroupRequest(gid = gid))
        }.body()
    }

    /**
     * The oid argument is sent in the request body as its gid field.
     */
    suspend fun setGroupDefault(oid: Long): SelectGroupResponse {
        return client.put("$baseUrl/api/app/group-default") {
            bearer()
            setBody(GroupDefaultRequest(gid = oid))
        }.body()
    }

    suspend fun lastLine(peer: String): LastLineResponse {
        return client.get("$baseUrl/api/app/last-line") {
            bearer()
            // Appending peer through url parameters lets Ktor encode it, so special characters
            // cannot break the query string.
            url { parameters.append("peer", peer) }
        }.body()
    }

    /**
     * No bearer header is attached, so this request is sent without authorization.
     */
    suspend fun latestRelease(): ReleaseResponse {
        return client.get("$baseUrl/api/release/android")
            .body()
    }

}
