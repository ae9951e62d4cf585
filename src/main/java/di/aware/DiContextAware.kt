package di.aware

import org.kodein.di.DIAware

/**
 * Classes that need to access the app Dependency Injection (DI) can implement [DiContextAware].
 */
interface DiContextAware : DIAware
