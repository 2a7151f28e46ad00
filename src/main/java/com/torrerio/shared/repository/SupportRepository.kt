/*
 * Files support tickets and star ratings through the API; each call returns a failed Result when
 * the response does not report success.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.network.TorreRioApi

class SupportRepository(private val api: TorreRioApi) {

    suspend fun ticket(subject: String, message: String): Result<Unit> = runCatching {
        val r = api.supportTicket(subject, message)
        // error throws inside runCatching, so the failure comes back as Result.failure with the
        // server's message or "Failed", rather than being thrown.
        if (!r.success) error(r.error ?: "Failed")
    }

    suspend fun rate(stars: Int, comment: String?): Result<Unit> = runCatching {
        val r = api.supportRating(stars, comment)
        if (!r.success) error(r.error ?: "Failed")
    }
}
