/*
 * Lists saved history records from Realm in a RecyclerView, newest first by datetime. The fragment
 * registers with the default EventBus on attach. A posted String "history" makes it tell the
 * shared adapter to redraw.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennora.thief.detector.password.block.admin.router.Adapter.HistoryAdapter
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb

import io.realm.Realm
import io.realm.Sort

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Historylist : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_historylist, container, false)
        // The query results come from the default Realm instance and are passed live to the
        // adapter rather than copied.
        val historylist = Realm.getDefaultInstance()
            .where(Historydb::class.java)
            .sort("datetime", Sort.DESCENDING)
            .findAll()

        // context!! holds here because onCreateView runs only while the fragment is attached.
        adapter = HistoryAdapter(context!!, historylist)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_history)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers every posted String here. Only "history" triggers a redraw.
     */
    @Subscribe
    fun onEvent(event: String) {

        if (event == "history") {
            try {
                // Any exception, including a null adapter, is swallowed, so the event then simply
                // has no effect.
                adapter!!.notifyDataSetChanged()

            } catch (e: Exception) {
            }
        }
    }
    companion object {
        /**
         * Set by the latest onCreateView and shared across instances, so onEvent redraws whichever
         * list was created last.
         */
        var adapter: HistoryAdapter? = null
        }
}
