/*
 * Reacts to a smiley rating: the three lower ratings only show a thank-you toast, while GOOD and
 * GREAT call the activity's rateus.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.widget.Toast

import com.hsalf.smilerating.SmileRating

internal class ActivityMainSmileyListener(private val main: ActivityMain) : SmileRating.OnSmileySelectionListener
{
    override fun onSmileySelected(smiley: Int, reselected: Boolean)
    {
        // Any other value matches no branch and does nothing.
        when (smiley)
        {
            SmileRating.BAD, SmileRating.TERRIBLE, SmileRating.OKAY -> Toast.makeText(main, "Thanks for review", Toast.LENGTH_SHORT).show()
            SmileRating.GOOD, SmileRating.GREAT -> main.rateus()
        }
    }
}
