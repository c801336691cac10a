/*
 * On each click, opens the next entry of ActivityMain.urls in a viewer app. The position is kept
 * in shared preferences under URL_INDEX, so clicks step through the list.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import com.zennora.thief.detector.password.block.admin.router.Custom.SharedPrefs

internal class ActivityMainExitUrlListener(private val main: ActivityMain) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        try
        {
            try
            {
                // The stored index defaults to 0. An index at or past the list end opens nothing,
                // and the check below resets it.
                if (SharedPrefs.getInt(main, "URL_INDEX", 0) < ActivityMain.urls.size)
                {
                    ActivityMain.EXIT_URL = ActivityMain.urls[SharedPrefs.getInt(main, "URL_INDEX", 0)]
                    main.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ActivityMain.EXIT_URL)))
                }
                // advance to the next URL, wrapping around at the end
                if (SharedPrefs.getInt(main, "URL_INDEX") < ActivityMain.urls.size - 1)
                {
                    SharedPrefs.save(main, "URL_INDEX", SharedPrefs.getInt(main, "URL_INDEX") + 1)
                }
                else
                {
                    // With three URLs, an index of 2 fails the check above, so the next click
                    // starts at 0 again.
                    SharedPrefs.save(main, "URL_INDEX", 0)
                }
            }
            catch (e: ActivityNotFoundException)
            {
                // If no app can view the URL, it is tried once more. Because the throw came first,
                // the index is not advanced.
                main.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ActivityMain.EXIT_URL)))
            }

        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

    }
}
