/*
 * Shows saved scan records as a list, one row per Historydb entry with its Wi-Fi name, device
 * count and scan time. RecyclerView creates rows through onCreateViewHolder and fills them in
 * onBindViewHolder by indexing historylist. Tapping a row opens the History activity, passing that
 * row's time and name as extras.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennora.thief.detector.password.block.admin.router.Activity.History
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb

class HistoryAdapter(private val mContext: Context,
                     val historylist: List<Historydb>) :
    RecyclerView.Adapter<HistoryAdapter.SimpleViewHolder>() {


    /**
     * Keeps the three TextViews of list_history so that binding does not search the view tree each
     * time.
     */
    class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView
        val count: TextView
        val datetime: TextView

        init {
            name = view.findViewById(R.id.tvname)
            count = view.findViewById(R.id.tvdevicecount)
            datetime = view.findViewById(R.id.tvdttm)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_history, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, i: Int) {
        // Uses the holder's current adapter position rather than i as the index into historylist.
        val position = holder.adapterPosition
        val db = historylist.get(position)
        val dattime = db.datetime

        holder.name.text = db.wifi.toString()
        holder.count.text = "Device Count: " + db.devicecount
        holder.datetime.text = dattime
        // The extras are read back from the displayed text, so History gets exactly the strings
        // shown, such as the name produced by db.wifi.toString().
        holder.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, History::class.java)
                .putExtra("dttm", holder.datetime.text.toString())
                .putExtra("name", holder.name.text.toString())
            )

        }

    }

    override fun getItemCount(): Int {
        return historylist.size
    }
}
