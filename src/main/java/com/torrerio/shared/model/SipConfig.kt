package com.torrerio.shared.model

/** SIP registration settings. */
data class SipConfig(
    val domain: String,
    val wssUrl: String,
    val username: String,
    val password: String,
    val displayName: String,
    val lines: List<GroupMember> = emptyList(),
    val groupNote: String? = null,
    val state: MemberState = MemberState.STANDBY,
    val minutesBackAt: String? = null,
)
