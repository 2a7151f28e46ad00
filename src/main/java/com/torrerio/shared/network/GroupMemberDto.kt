/*
 * Carries one group member record to and from JSON via kotlinx.serialization.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent note, state or is_default keys decode to null, "standby" and false.
 */
@Serializable
data class GroupMemberDto(
    val oid: Long,
    val number: String,
    val note: String? = null,
    val state: String = "standby",
    @SerialName("is_default")
    val isDefault: Boolean = false,
)
