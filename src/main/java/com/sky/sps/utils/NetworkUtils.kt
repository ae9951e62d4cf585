package com.sky.sps.utils

internal const val HTTP_OK = 200

// Port number's 1-5 digits
private val portPattern = "[(]port (\\d{1,4}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])[)]".toRegex()
private fun String.obfuscatePorts() = replace(portPattern, "")

// Matches IPv6 addresses (optionally followed by an IPv4 part) and IPv4 addresses
private val ipAddressPattern = """(([a-f\d:]+:+)+[a-f\d]+)(\d{0,3}\.\d{0,3}\.\d{0,3}\.\d{0,3})|(\d{0,3}\.\d{0,3}\.\d{0,3}\.\d{0,3})|(([a-f\d:]+:+)+[a-f\d]+)""".toRegex()
private fun String.obfuscateIpAddresses() = replace(ipAddressPattern, "OBFUSCATED_IP")

/**
 * Order: replace IPs, drop "(port N)" groups, collapse spaces, trim, then upper-case. For example,
 * "timeout (port 443)  x" becomes "TIMEOUT X".
 */
fun String.obfuscateNetworkDetails() = obfuscateIpAddresses()
    .obfuscatePorts()
    .replace(" +".toRegex(), " ")
    .trim()
    .uppercase()
