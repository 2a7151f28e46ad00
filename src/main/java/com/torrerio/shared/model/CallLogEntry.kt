package com.torrerio.shared.model

/**
 * Defaults describe a plain call with no voicemail, zero seconds, already read, so such entries
 * need only the call fields.
 */
data class CallLogEntry(
    val id: String,
    val direction: Direction,
    val peerNumber: String,
    val status: String,
    val durationSec: Int,
    val at: String,
    /** Voicemail this call points at, if any (null for a plain call). */
    val voicemailId: String? = null,
    /** Voicemail length in seconds (0 for a plain call). */
    val voicemailSec: Int = 0,
    /** Whether that voicemail has been read (true for a plain call). */
    val voicemailRead: Boolean = true,
    /** The line this entry sits on; null if not attributed to a specific line. */
    val lineNumber: String? = null,
)
