/*
 * Holds a group's members under one id, with an optional note and three flags.
 */
package com.torrerio.shared.model

data class LineGroup(
    val gid: Long,
    val note: String?,
    val members: List<GroupMember>,
    val current: Boolean,
    val elsewhere: Boolean,
    val active: Boolean
)
