/*
 * Immutable group member record, where note may be null and minutesBackAt defaults to null.
 */
package com.torrerio.shared.model

data class GroupMember(
    val oid: Long,
    val e164: String,
    val display: String,
    val note: String?,
    val state: MemberState,
    val isDefault: Boolean,
    val minutesBackAt: String? = null,
)
