package com.zennora.thief.detector.password.block.admin.router

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Adapter.HistorySectionRecyclerViewAdapter
import com.zennora.thief.detector.password.block.admin.router.Adapter.SectionRecyclerViewAdapter

/** What a screen shows: the text of its visible views, a line each, in layout order. */
object Screen {
    fun text(view: View?): String = lines(view).joinToString("\n")

    /** The first list row under view with a line that reads text. */
    fun row(view: View, text: String): View {
        fun find(v: View): View? = when {
            v is RecyclerView && v.adapter !is SectionRecyclerViewAdapter && v.adapter !is HistorySectionRecyclerViewAdapter ->
                (0 until v.childCount).map { v.getChildAt(it) }.firstOrNull { text in lines(it) }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(view)!!
    }

    fun lines(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { lines(view.getChildAt(it)) }
        else -> emptyList()
    }
}
