package com.torrerio.shared.di

import com.torrerio.shared.platform.LocalCache
import java.io.File
import kotlin.io.readText
import kotlin.io.writeText

/** Реализация [LocalCache] на обычных файлах в каталоге [dir] (по файлу на ключ).
 *  Запись через временный файл с последующим переименованием, чтобы не поймать
 *  наполовину записанный снимок. */
class FileLocalCache(private val dir: File) : LocalCache {
    /**
     * A missing key gives null.
     */
    override fun get(key: String): String? = File(dir, key).takeIf { it.isFile }?.readText()

    override fun put(key: String, value: String) {
        dir.mkdirs()
        val tmp = File(dir, "$key.tmp")
        tmp.writeText(value)
        val target = File(dir, key)
        // renameTo can fail while the target exists, notably on Windows, so delete it and retry;
        // if that fails too, drop the temp file.
        if (!tmp.renameTo(target)) {
            target.delete()
            if (!tmp.renameTo(target)) tmp.delete()
        }
    }

    override fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
