/*
 * Immutable snapshot of an enabled flag, an integer balance and a daily cap.
 */
package com.torrerio.shared.model

data class IntlCredit(
    val enabled: Boolean,
    val balanceMinor: Int,
    val dailyCapMinor: Int,
)
