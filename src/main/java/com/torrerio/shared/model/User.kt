/*
 * Immutable account record holding the id, email, name parts, display name, plan and
 * email-verified flag.
 */
package com.torrerio.shared.model

data class User(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val displayName: String,
    val plan: String,
    val emailVerified: Boolean,
)
