/*
 * Example of the library, started as a desktop app starts it. Run it from the README against the
 * backend stand-in:  <baseUrl> <email> <password>
 */
package com.torrerio.example

import com.torrerio.shared.di.initKoinDesktop
import com.torrerio.shared.repository.AuthRepository
import com.torrerio.shared.repository.LineRepository
import com.torrerio.shared.repository.MessageRepository
import com.torrerio.shared.repository.NumberRepository
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) {
    if (args.size < 3) {
        System.err.println("usage: Example <baseUrl> <email> <password>")
        exitProcess(2)
    }
    val koin = initKoinDesktop(baseUrl = args[0], profile = "example").koin
    val auth = koin.get<AuthRepository>()
    val status = runBlocking {
        val user = auth.login(args[1], args[2]).getOrElse {
            println("Sign-in failed: ${it.message}")
            return@runBlocking 1
        }
        println("User: ${user.displayName} <${user.email}>, plan ${user.plan}")
        val numbers = koin.get<NumberRepository>().myNumbers().getOrThrow()
        println("Numbers: " + numbers.joinToString { "${it.display} (${it.status})" })
        val choices = koin.get<LineRepository>().choices().getOrThrow()
        println("Lines: " + choices.lines.joinToString { "${it.display} ${it.state}" + (it.note?.let { n -> " \"$n\"" } ?: "") })
        println("Groups: " + choices.groups.joinToString { g -> "${g.note ?: g.gid}: " + g.members.joinToString { it.display } })
        println("Unread texts: ${koin.get<MessageRepository>().unreadCount().getOrThrow()}")
        auth.logout()
        // The server logout runs in the background: give it a moment before the process ends.
        delay(500)
        println("Signed out")
        0
    }
    exitProcess(status)
}
