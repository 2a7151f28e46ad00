package com.torrerio.shared.model

/**
 * Lifecycle state of a single call.
 */
enum class CallState { IDLE, DIALING, RINGING, ACTIVE, HELD, ENDED }
