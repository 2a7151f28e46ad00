/*
 * Serializable SIP group entry identified by gid, where note becomes null when the decoded input
 * leaves it out.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SipGroupDto(
    val gid: Long,
    val note: String? = null
)
