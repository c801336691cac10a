/*
 * Fills one section_item row per scan section: the label goes into section_label, and the
 * section's itemArrayList feeds a nested SimpleAdapter list in item_recycler_view.
 * SectionViewHolder finds both views once for each inflated row, and
 * HistorySectionRecyclerViewAdapter reuses it.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.R
import io.realm.Realm

/**
 * One row per section: its label over a SimpleAdapter list of the section's hosts.
 */
class SectionRecyclerViewAdapter(
    private val context: Context?,
    private val sectionModelArrayList: ArrayList<SectionModel>,
    private val realm: Realm
) : RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder>() {

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.section_label)
        val items: RecyclerView = view.findViewById(R.id.item_recycler_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_item, parent, false))

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sectionModelArrayList[position]
        // context may be null, and then the row's own view context is used instead, just as
        // onCreateViewHolder inflates with parent.context.
        val ctx = context ?: holder.itemView.context
        holder.label.text = section.sectionLabel
        holder.items.layoutManager = LinearLayoutManager(ctx)
        // The adapter is replaced on every bind, so a recycled row shows only this section's
        // hosts.
        holder.items.adapter = SimpleAdapter(ctx, section.itemArrayList, realm)
    }

    override fun getItemCount() = sectionModelArrayList.size
}
