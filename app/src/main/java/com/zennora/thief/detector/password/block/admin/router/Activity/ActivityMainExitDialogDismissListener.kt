/*
 * Handles a click on the exit dialog: closes the dialog and the activity, brings up the home
 * screen, then ends the process.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.app.Dialog
import android.content.Intent
import android.view.View

internal class ActivityMainExitDialogDismissListener(private val main: ActivityMain, private val dialog: Dialog) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        dialog.dismiss()
        main.finish()

        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // These flags start the launcher in a new task and clear the existing one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        main.startActivity(intent)
        System.exit(0)

        main.finish()
    }
}
