// Stand-in for KPermissions (com.fondesa.kpermissions, not served by a registry): asks Android for
// runtime permissions through a headless fragment and tells the listeners the answer.
package com.fondesa.kpermissions.request

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionRequest internal constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>
) {
    internal val listeners = mutableListOf<Listeners>()

    /** The answer comes later on the main thread, so listeners added right after send() hear it. */
    fun send() {
        Handler(Looper.getMainLooper()).post { check() }
    }

    private fun check() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> listeners.forEach { it.accepted(permissions) }
            missing.any { activity.shouldShowRequestPermissionRationale(it) } ->
                listeners.forEach { it.rationale(permissions, PermissionNonce(this)) }
            else -> ask()
        }
    }

    internal fun ask() {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? PermissionFragment
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
        fragment.request = this
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    internal fun answered(grants: IntArray) {
        val refused = permissions.filterIndexed { i, _ -> grants.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            refused.isEmpty() -> listeners.forEach { it.accepted(permissions) }
            refused.any { activity.shouldShowRequestPermissionRationale(it) } ->
                listeners.forEach { it.denied(permissions) }
            else -> listeners.forEach { it.permanentlyDenied(permissions) }
        }
    }

    /** The callbacks set in `listeners { }`. */
    class Listeners {
        internal var accepted: (Array<out String>) -> Unit = {}
        internal var denied: (Array<out String>) -> Unit = {}
        internal var permanentlyDenied: (Array<out String>) -> Unit = {}
        internal var rationale: (Array<out String>, PermissionNonce) -> Unit = { _, _ -> }

        fun onAccepted(callback: (Array<out String>) -> Unit) { accepted = callback }
        fun onDenied(callback: (Array<out String>) -> Unit) { denied = callback }
        fun onPermanentlyDenied(callback: (Array<out String>) -> Unit) { permanentlyDenied = callback }
        fun onShouldShowRationale(callback: (Array<out String>, PermissionNonce) -> Unit) { rationale = callback }
    }

    private companion object {
        const val TAG = "kpermissions"
        const val REQUEST_CODE = 86
    }
}

/** Given with a rationale: use() asks for the permissions again. */
class PermissionNonce internal constructor(private val request: PermissionRequest) {
    /**
     * Each call asks again, while KPermissions' nonce takes effect only on its first use.
     */
    fun use() = request.ask()
}

class PermissionFragment : Fragment() {
    internal var request: PermissionRequest? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        request?.answered(grantResults)
    }
}
