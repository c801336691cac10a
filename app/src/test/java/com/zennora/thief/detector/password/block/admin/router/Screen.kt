package com.zennora.thief.detector.password.block.admin.router

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What a screen shows: the text of its visible views, a line each, in layout order. */
object Screen {
    fun text(view: View?): String = lines(view).joinToString("\n")

    fun lines(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { lines(view.getChildAt(it)) }
        else -> emptyList()
    }
}
