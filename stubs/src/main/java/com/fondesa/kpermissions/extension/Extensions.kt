// Stand-in for KPermissions' Kotlin extensions (see request/PermissionRequest.kt).
package com.fondesa.kpermissions.extension

import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.request.PermissionRequest

class PermissionRequestBuilder internal constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>
) {
    fun build() = PermissionRequest(activity, permissions)
}

fun FragmentActivity.permissionsBuilder(vararg permissions: String) = PermissionRequestBuilder(this, permissions)

fun PermissionRequest.listeners(block: PermissionRequest.Listeners.() -> Unit) {
    listeners.add(PermissionRequest.Listeners().apply(block))
}
