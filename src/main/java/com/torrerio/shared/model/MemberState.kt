/*
 * Names the five states a group member may be in.
 */
package com.torrerio.shared.model

enum class MemberState { STANDBY, STORED, SUSPENDED, EXPIRED, MINUTES_OUT }
