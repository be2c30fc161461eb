package com.veldedex.hdwallpapers.ext

/**
 * Runs block only when both values are non-null, and returns its result; null otherwise.
 */
inline fun <A : Any, B : Any, R> ifNotNull(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
