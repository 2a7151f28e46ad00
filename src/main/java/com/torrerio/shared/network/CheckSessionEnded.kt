package com.torrerio.shared.network

import com.torrerio.shared.session.SessionEvents

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/** Header que el backend envía en respuestas 401 con el motivo del cierre de sesión. */
const val SESSION_ENDED_HEADER = "X-Session-Ended"

/**
 * Procesa 401 con [SESSION_ENDED_HEADER] y emite el cierre de sesión con el motivo recibido.
 */
suspend fun checkSessionEnded(response: HttpResponse) {
    if (response.status.value != HttpStatusCode.Unauthorized.value) return
    // A 401 without this header is ignored; only the header signals a server-ended session and
    // supplies its reason.
    val reason = response.headers[SESSION_ENDED_HEADER] ?: return
    SessionEvents.signedOut(reason)
}
