/*
 * Captures SolvaRiaFormatter in its superclass so Kodein can build a type token.
 */
package app.addon.di

import org.kodein.type.TypeReference
import solvaria.SolvaRiaFormatter

class SolvaRiaFormatterTypeRef : TypeReference<SolvaRiaFormatter>()
