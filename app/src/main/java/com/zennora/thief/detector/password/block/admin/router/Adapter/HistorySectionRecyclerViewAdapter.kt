/*
 * Fills one reused section_item row per saved scan section: the label first, then a nested
 * vertical list that HistorySimpleAdapter builds from the section's itemip, itemhost, itemmac and
 * itemdevtype. The view holder comes from SectionRecyclerViewAdapter, so both adapters depend on
 * the same layout ids.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.R
import io.realm.Realm

/**
 * One row per section of a saved scan: its label over a HistorySimpleAdapter list of its devices.
 */
class HistorySectionRecyclerViewAdapter(
    private val context: Context,
    private val sectionModelArrayList: ArrayList<HistorySectionModel>,
    private val realm: Realm
) : RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionRecyclerViewAdapter.SectionViewHolder(
        LayoutInflater.from(context).inflate(R.layout.section_item, parent, false))

    override fun onBindViewHolder(holder: SectionRecyclerViewAdapter.SectionViewHolder, position: Int) {
        val section = sectionModelArrayList[position]
        holder.label.text = section.sectionLabel
        holder.items.layoutManager = LinearLayoutManager(context)
        // A new LinearLayoutManager and adapter are set on every bind, so a recycled row never
        // keeps the previous section's devices. The shared realm is passed down to the inner
        // adapter.
        holder.items.adapter = HistorySimpleAdapter(context, section.itemip, section.itemhost,
            section.itemmac, section.itemdevtype, realm)
    }

    override fun getItemCount() = sectionModelArrayList.size
}
