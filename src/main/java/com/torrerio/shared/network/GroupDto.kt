/*
 * Group record for kotlinx.serialization, holding members, a status and two flags.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Only gid is required; absent fields decode to these defaults.
 */
@Serializable
data class GroupDto(
    val gid: Long,
    val note: String? = null,
    val status: String = "active",
    val members: List<GroupMemberDto> = emptyList(),
    val current: Boolean = false,
    val elsewhere: Boolean = false,
)
