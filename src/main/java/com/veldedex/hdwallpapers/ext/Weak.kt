package com.veldedex.hdwallpapers.ext

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps only a weak reference to its value, so it never keeps the value alive.
 */
class Weak<T : Any> {
    private var reference: WeakReference<T>? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = if (value == null) null else WeakReference(value)
    }
}
