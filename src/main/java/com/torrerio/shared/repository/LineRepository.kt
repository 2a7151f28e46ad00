package com.torrerio.shared.repository

import com.torrerio.shared.model.Line
import com.torrerio.shared.model.LineChoices
import com.torrerio.shared.model.LineGroup
import com.torrerio.shared.network.AppLinesResponse
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.RecordCache

/**
 * Your chat numbers — [AppLinesResponse] mapped to the shared [Line] and [LineGroup].
 */
class LineRepository(
  private val api: TorreRioApi,
  /** Cache of the raw lines response (numbers and groups), stored under "lines". */
  private val records: RecordCache,
) {
  /** Last cached choices, synchronously; null if never fetched. */
  fun cachedChoices(): LineChoices? =
    records.get(REC_LINES, AppLinesResponse.serializer())?.let { r ->
      LineChoices(r.lines.map { it.toLine() }, r.groups.map { it.toGroup() })
    }

  /** The user's numbers. Fails if the backend reports failure; caches the raw response on success. */
  suspend fun lines(): Result<List<Line>> = runCatching {
    val r = api.appLines()
    // error throws, and runCatching turns that into a failed Result carrying the backend message,
    // or this fallback when it is null.
    if (!r.success) error(r.error ?: "Failed to load numbers")
    // Written only after the success check, so a failed reply never replaces what cachedChoices
    // returns. The whole response is stored, groups included.
    records.put(REC_LINES, AppLinesResponse.serializer(), r)
    r.lines.map { it.toLine() }
  }

  /**
   * Make [oid] the active number.
   * Returns the now-active [Line].
   */
  suspend fun select(oid: Long, token: String? = null): Result<Line> = runCatching {
    val r = api.selectLine(oid, token)
    // A success reply without a line is also treated as failure; once this check passes, r.line is
    // known non-null for the call below.
    if (!r.success || r.line == null) error(r.error ?: "Failed to switch number")
    r.line.toLine()
  }

  /**
   * Your chat numbers AND number groups in one call — the lines response carries both.
   * Caches the raw response on success.
   */
  suspend fun choices(): Result<LineChoices> = runCatching {
    val r = api.appLines()
    if (!r.success) error(r.error ?: "Failed to load numbers")
    // Same key and serializer as lines(), so whichever call succeeded last supplies both lines and
    // groups to cachedChoices.
    records.put(REC_LINES, AppLinesResponse.serializer(), r)
    LineChoices(
      lines = r.lines.map { it.toLine() },
      groups = r.groups.map { it.toGroup() },
    )
  }

  /** Switch account-active number group. Returns the now-active [LineGroup]. */
  suspend fun selectGroup(gid: Long, token: String? = null): Result<LineGroup> = runCatching {
    val r = api.selectGroup(gid, token)
    // A success reply without a group counts as failure, like select.
    if (!r.success || r.group == null) error(r.error ?: "Failed to switch")
    r.group.toGroup()
  }

  /** Make [oid] the account's default number. Returns the now-default [LineGroup]. */
  suspend fun setGroupDefault(oid: Long): Result<LineGroup> = runCatching {
    val r = api.setGroupDefault(oid)
    if (!r.success || r.group == null) error(r.error ?: "Failed")
    r.group.toGroup()
  }

  /**
   * The oid of the number this account last messaged [peer] from.
   */
  suspend fun lastLine(peer: String): Result<Long?> =
    runCatching { api.lastLine(peer).oid }
}
