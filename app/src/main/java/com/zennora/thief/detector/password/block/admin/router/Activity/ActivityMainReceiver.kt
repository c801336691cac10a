package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.BroadcastReceiver

/**
 * The type of ActivityMain's Wi-Fi state receiver, which hands its listeners the screen it serves.
 */
abstract class ActivityMainReceiver(val main: ActivityMain) : BroadcastReceiver()
