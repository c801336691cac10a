/*
 * Shows the devices of the current wifi network in two sections: online hosts that arrive in an
 * ActivityFragmentMessage event, and stored devices for that network that are not online now.
 * onCreate loads the shared companion list from Realm once. Each event removes the now-online
 * entries from that list and turns the rest into HostBean objects in hostlist. It then publishes
 * the offline count to ActivityMain, posts "update" on the default EventBus and rebuilds the
 * RecyclerView adapter. Events come through GlobalBus while the fragment is attached, and the
 * companion fields are shared by every instance.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Adapter.SectionModel
import com.zennora.thief.detector.password.block.admin.router.Adapter.SectionRecyclerViewAdapter
import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceList() : Fragment() {
    companion object {
        /**
         * Stored devices for the current network, pruned in place as hosts come online; being a
         * companion field, it outlives fragment recreation, so onCreate reloads it only when it is
         * null or empty.
         */
        var list: ArrayList<Devicesdatabase>? = null
        var name: String? = ActivityMain.info_ip_str
        var bool = true
        /**
         * HostBean copies of the remaining offline entries, rebuilt on every event; onCreateView
         * reuses it together with hosts.
         */
        var hostlist: ArrayList<HostBean>? = null
        lateinit var realm: Realm

    }

    /**
     * Online hosts from the latest event, null until one arrives, so a view created before any
     * event stays empty until the handler fills it.
     */
    var hosts: ArrayList<HostBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty list is also reloaded, so once every stored device has been pruned as online,
        // the next fragment creation queries Realm again.
        if (list == null || list!!.isEmpty()) {
            list = getModelList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_device_list, container, false)
        val mainList = view.findViewById<RecyclerView>(R.id.mainlist)
        realm = Realm.getDefaultInstance()
        // Builds sections only if an event already delivered hosts before this view was created;
        // otherwise the event handler sets the adapter later.
        if (hosts != null && hosts!!.isNotEmpty()) {
            mainList.setHasFixedSize(true)
            mainList.layoutManager = LinearLayoutManager(context)
            val sectionModelList: ArrayList<SectionModel> = ArrayList()
            sectionModelList.add(SectionModel("Online Devices", hosts!!))
            sectionModelList.add(SectionModel("Offline Devices", hostlist!!))
            realm = Realm.getDefaultInstance()
            val sectionRecyclerViewAdapter =
                SectionRecyclerViewAdapter(context, sectionModelList, realm)
            mainList.adapter = sectionRecyclerViewAdapter
        }
        return view
    }


    /**
     * Runs for every ActivityFragmentMessage posted on GlobalBus; hosts is replaced first so the
     * pruning and the sections below use the new scan.
     */
    @Subscribe
    fun event(activityFragmentMessage: Events.ActivityFragmentMessage) {
        hosts = activityFragmentMessage.hosts
        // Pruning runs on the main thread, as every other use of the shared list does, and so
        // does the result, because the RecyclerView and TextView may only be touched there.
        Observable.fromCallable {
            realm = Realm.getDefaultInstance()
            // Stored devices that are online now are removed from the offline list
            for (i in hosts!!.indices) {
                val ipaddress = hosts!![i].ipAddress
                var j = 0
                // Removing at j and then stepping j back makes the element that shifted into slot
                // j get checked too: with ipaddresses [a, a, b] and host a, both a entries go and
                // b stays.
                while (j < list!!.size) {
                    if (list!![j].ipaddress == ipaddress) {
                        list!!.removeAt(j--)
                    }
                    j++
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                try {
                    hostlist= ArrayList()
                    requireView().findViewById<RecyclerView>(R.id.mainlist).setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.mainlist).layoutManager =
                        LinearLayoutManager(context)

                    // Any exception in this block, such as a null or non-numeric type, is caught
                    // below and ends the update at that point.
                    for (i in list!!.indices) {
                        val host = HostBean()
                        host.hardwareAddress = list!![i].macAddress
                        host.hostname = list!![i].devicename
                        host.ipAddress = list!![i].ipaddress
                        host.deviceType = list!![i].type!!.toInt()
                        hostlist!!.add(host)
                    }

                    // The count is stored before "update" is posted, so subscribers that read
                    // offlinedevice see the new value.
                    ActivityMain.offlinedevice = hostlist!!.size
                    EventBus.getDefault().post("update")
                    val sectionModelList: ArrayList<SectionModel> = ArrayList()
                    // Online comes first; a section is added only when it has entries.
                    if ((hosts != null && hosts!!.isNotEmpty())) {
                        sectionModelList.add(SectionModel("Online Devices", hosts!!))
                    }
                    if ((list != null && list!!.isNotEmpty())) {
                        sectionModelList.add(SectionModel("Offline Devices", hostlist!!))
                    }
                    // With no online or stored devices, a no-devices message replaces the list.
                    if ((hosts == null || hosts!!.isEmpty()) && (list == null || list!!.isEmpty())) {
                        requireView().findViewById<TextView>(R.id.tvnodevices).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.mainlist).visibility =
                            View.INVISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvnodevices).visibility =
                            View.INVISIBLE
                        requireView().findViewById<RecyclerView>(R.id.mainlist).visibility =
                            View.VISIBLE
                    }

                    realm = Realm.getDefaultInstance()
                    val sectionRecyclerViewAdapter =
                        SectionRecyclerViewAdapter(context, sectionModelList, realm)
                    requireView().findViewById<RecyclerView>(R.id.mainlist).adapter =
                        sectionRecyclerViewAdapter
                } catch (e: Exception) {

                }


            }


    }

    fun getModelList(): ArrayList<Devicesdatabase> {
        val models = ArrayList<Devicesdatabase>()
        val realm = Realm.getDefaultInstance()!!
        try {
            // Only devices whose wifi field equals ActivityMain.info_ip_str are loaded.
            val results = realm.where(Devicesdatabase::class.java).equalTo(
                "wifi",
                ActivityMain.info_ip_str
            )
                .findAll()
            // copyFromRealm returns unmanaged copies, so they stay readable after the close below,
            // and removing them from the ArrayList does not touch the database.
            models.addAll(realm.copyFromRealm(results))
        } finally {
            realm.close()
        }
        return models
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration from attach to detach means events can arrive before the view exists;
        // requireView then throws inside the handler's try.
        GlobalBus.getBus().register(this);
    }

    override fun onDetach() {
        super.onDetach()
        GlobalBus.getBus().unregister(this);
    }
}
