package com.fenrario.dortano

import dispatch.KeyProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExecutorServiceImp {

    // Operation codes are resolved modulo a key computed at runtime
    private fun handle(code: Int, vararg args: Any?): Any? {
        when (code % (0x4a65877e xor KeyProvider.key())) {
            1 -> {
                // Create and return an ExecutorService instance
                val threadPoolSize = 2
                return Executors.newFixedThreadPool(threadPoolSize)
            }
            else -> return null
        }
    }

    fun getExecutorService(): ExecutorService {
        return handle(439921) as ExecutorService
    }

    fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }
}
