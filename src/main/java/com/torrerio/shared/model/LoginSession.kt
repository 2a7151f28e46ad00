package com.torrerio.shared.model

/** A signed-in session. */
data class LoginSession(
    val id: String,
    val device: String,
    val ip: String,
    val lastActive: String,
    val current: Boolean
)
