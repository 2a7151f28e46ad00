package com.torrerio.shared.repository

import com.torrerio.shared.model.Message
import com.torrerio.shared.network.DeleteMessagesRequest
import com.torrerio.shared.network.MessageDto
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.RecordCache

class MessageRepository(
    private val api: TorreRioApi,
    private val records: RecordCache,
) {
    /**
     * This is null until an inbox has been cached.
     */
    fun cached(): List<Message>? =
        records.get(REC_TEXTS, TEXTS_SER)?.map { it.toDomain() }

    /** Full list (up to [limit], default 50). A list fetched with a limit of
     *  at least 50 also replaces the cached inbox. */
    suspend fun messages(limit: Int = 50): Result<List<Message>> = runCatching {
        val dtos = api.messages(limit = limit).messages
        // A smaller fetch would truncate the cached inbox, so only lists of at least 50 replace
        // it. Any limit of 50 or more, not just the default, overwrites it.
        if (limit >= 50) records.put(REC_TEXTS, TEXTS_SER, dtos)
        dtos.map { it.toDomain() }
    }

    /** Delivery states of the CACHED inbox, keyed by message id. Empty
     *  before the inbox has ever been fetched. */
    fun cachedStatuses(): Map<String, String> =
        (records.get(REC_TEXTS, TEXTS_SER) ?: emptyList())
            .mapNotNull { m -> m.status?.let { m.id to it } }
            .toMap()

    /**
     * Cheap probe (limit=1): the inbox unread count plus the id of the
     * newest message, from a single request.
     */
    suspend fun peek(): Result<TextsPeek> = runCatching {
        val r = api.messages(limit = 1)
        // An empty inbox gives a null id.
        TextsPeek(r.unread, r.messages.firstOrNull()?.id)
    }

    /** Unread-only count (cheap badge refresh). */
    suspend fun unreadCount(): Result<Int> = runCatching {
        api.messages(limit = 1).unread
    }

    /** Mark a received thread read, optionally limited to our own [line].
     *  Also flips the CACHED reads locally before the server call. */
    suspend fun markRead(peer: String, line: String? = null): Result<Int> = runCatching {
        // Numbers are compared by their last ten digits.
        val ten = peer.filter(Char::isDigit).takeLast(10)
        // A null line matches any destination number. For example, "+1 555-010-9999" reduces to
        // "5550109999".
        val ours = line?.filter(Char::isDigit)?.takeLast(10)
        fun MessageDto.isTheirs() =
            direction.equals("inbound", true) &&
                fromNumber.filter(Char::isDigit).takeLast(10) == ten &&
                (ours == null || toNumber.filter(Char::isDigit).takeLast(10) == ours)
        // The cache is rewritten only when a matching message is still unread. This skips a
        // needless write, and it happens before the server call.
        records.get(REC_TEXTS, TEXTS_SER)?.let { msgs ->
            if (msgs.any { it.isTheirs() && !it.read }) {
                records.put(REC_TEXTS, TEXTS_SER,
                    msgs.map { if (it.isTheirs()) it.copy(read = true) else it })
            }
        }
        api.markMessagesRead(peer, line).unread
    }

    /**
     * Delete messages server-side and drop them from the cached inbox.
     * Fails when the server does not report success.
     */
    suspend fun delete(ids: List<String>): Result<Int> =
        deleting(DeleteMessagesRequest(ids), ids)

    /**
     * Bulk delete by CONVERSATION (peer, optional own line, optional `upTo`
     * message id). [shown] are the message ids to drop from the cached
     * inbox as well.
     */
    suspend fun deleteConversation(
        peer: String, line: String?, upTo: String?, shown: Collection<String>,
    ): Result<Int> =
        deleting(DeleteMessagesRequest(peer = peer, line = line, upTo = upTo), shown)

    private suspend fun deleting(req: DeleteMessagesRequest, gone: Collection<String>): Result<Int> =
        runCatching {
            val r = api.deleteMessages(req)
            // error() throws, so runCatching returns a failure and the cache is left unchanged.
            if (!r.success) error(r.error ?: "Failed to delete")
            // A set makes each membership check cheap, and duplicate ids collapse.
            val rm = gone.toSet()
            records.get(REC_TEXTS, TEXTS_SER)?.let { cached ->
                if (cached.any { it.id in rm })
                    records.put(REC_TEXTS, TEXTS_SER, cached.filterNot { it.id in rm })
            }
            r.unread
        }
}
