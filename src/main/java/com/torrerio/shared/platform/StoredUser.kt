package com.torrerio.shared.platform

import com.torrerio.shared.model.User
import kotlinx.serialization.Serializable

/** Codable mirror of [User] for persistence; never carries a credential. */
@Serializable
internal data class StoredUser(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val displayName: String,
    val plan: String,
    val emailVerified: Boolean,
) {
    /**
     * Copies each stored field back by name, with no checks or defaults, so stored values pass
     * through unchanged.
     */
    fun toDomain(): User = User(
        id = id,
        email = email,
        firstName = firstName,
        lastName = lastName,
        displayName = displayName,
        plan = plan,
        emailVerified = emailVerified,
    )

    companion object {
        // Reads only these seven fields from u.
        fun from(u: User) = StoredUser(
            id = u.id,
            email = u.email,
            firstName = u.firstName,
            lastName = u.lastName,
            displayName = u.displayName,
            plan = u.plan,
            emailVerified = u.emailVerified,
        )
    }
}
