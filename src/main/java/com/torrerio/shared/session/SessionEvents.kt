package com.torrerio.shared.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide "session ended" signal.
 *
 * [signedOut] publishes the reason code, except for the `session_logout`
 * code, which is dropped.
 *
 * [ended] is reset to null by [consume] once the event has been handled.
 */
object SessionEvents {
    private val _ended = MutableStateFlow<String?>(null)

    /** Null = no pending event. */
    val ended: StateFlow<String?> = _ended.asStateFlow()

    fun signedOut(code: String) {
        // The `session_logout` code is not published.
        if (code == "session_logout") return
        // StateFlow skips a value equal to the current one, so a repeated code is not re-emitted
        // until consume resets to null.
        _ended.value = code
    }

    fun consume() {
        _ended.value = null
    }
}
