/*
 * Binds scanned hosts to RecyclerView rows, labelling each by MAC, name, device type and a vendor
 * looked up from the first three MAC octets. Each bind reads the host's saved record from the
 * adapter's Realm, keyed by the current wifi value and IP, to style the known/Stranger button.
 * Tapping the button flips the status flag in both ServiceDevicesdatabase and Devicesdatabase,
 * then rebinds every row and posts an "update" event on EventBus. Tapping the row opens
 * Devicedetail with the host's details.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Devicedetail
import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.MacvendorDatabaseAccess
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class SimpleAdapter(private val mContext: Context, private val mData: ArrayList<HostBean>, val realm: Realm) :
        RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder>() {

    class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ip = view.findViewById<TextView>(R.id.list)
        val mac = view.findViewById<TextView>(R.id.mac)
        val vendor = view.findViewById<TextView>(R.id.vendor)
        var logo  = view.findViewById<ImageView>(R.id.logo)
        val btn  = view.findViewById<Button>(R.id.btnst)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_host, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {

        // Shadows the position parameter with the holder's current adapter position, which is the
        // index used into mData.
        val position: Int = holder.adapterPosition
        val host = mData[position]
        val hostname = host.hostname
        val ipAddress = host.ipAddress
        var deviceType = host.deviceType
        var status  : Boolean ?= null
        // Label precedence: an all-zero MAC means this device, type 0 is marked as the router, and
        // anything else shows the hostname; later blocks may overwrite this text.
        if (host.hardwareAddress=="00:00:00:00:00:00"){
            holder.ip.text = "My Device"
        }
        else if (deviceType != 0) {
            holder.ip.text = host.hostname.toString()
        } else {
            holder.ip.text = host.hostname.toString() + "(Router)"
        }
        holder.mac.text = host.hardwareAddress.toString()
        var d_hard_addr =  host.hardwareAddress
        // Only types 0 and 1 set a logo here; the vendor check further down can replace it with
        // the Apple icon.
        when (deviceType) {
            0 ->{
                holder.logo.setBackgroundResource(R.drawable.ic_router)}
            1 -> holder.logo.setBackgroundResource(R.drawable.ic_android)

        }



        // The saved record is matched by wifi and IP; with no match the button keeps whatever look
        // the reused view had, and status stays null for the detail screen.
        var q: Devicesdatabase ?=realm.where(Devicesdatabase::class.java).equalTo("wifi",
                ActivityMain.info_ip_str).equalTo("ipaddress",host.ipAddress).findFirst()

        if (q != null) {
            status = q.status
            if (q.status==true){
                holder.btn.setBackgroundResource(R.drawable.list_button_grey)
                holder.btn.text = "known"
            }else{
                holder.btn.setBackgroundResource(R.drawable.list_button)
                holder.btn.text = "Stranger"
            }
        }



        val mac = d_hard_addr

        // Splitting on colons gives the octets, with trailing empty pieces dropped; the next line
        // needs at least three hex octets.
        val macarry = mac.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // vendor lookup key built from the first three MAC octets
        val m = Integer.parseInt(macarry[0], 16) * 256 * 256 + Integer.parseInt(macarry[1], 16) * 256 + Integer.parseInt(macarry[2], 16)

        var list: List<String>?= null

        val databaseAccess = MacvendorDatabaseAccess.getInstance(mContext)
        databaseAccess.open()
        // Vendors are looked up by the decimal form of the prefix, e.g. octets 00:1A:2B give
        // 0*65536 + 26*256 + 43 = 6699, so the key is "6699"; the database is opened and closed on
        // every bind.
        list = databaseAccess.getvendors(m.toString())
        databaseAccess.close()
        if (!list.isNullOrEmpty()){
            if (list[0] == "Apple"){
                holder.logo.setBackgroundResource(R.drawable.ic_apple)
            }


        }



        // A hostname equal to the IP means no name was resolved, so the vendor line is hidden and
        // the first vendor name, or Unknown, becomes the title; the two common gateway addresses
        // also get a (Router) suffix.
        if (hostname == ipAddress) {
                holder.vendor.visibility = View.GONE
            when( ipAddress){
                "192.168.1.1"->{
                    if (list.isNotEmpty()){
                        holder.ip.text= list[0] + "(Router)"
                    }
                    else if (list == null){
                        holder.ip.text= "Unknown" + "(Router)"
                    }
                    else{
                        holder.ip.text= "Unknown" + "(Router)"
                    }

                }
                "192.168.0.1"->{
                    if (list.isNotEmpty()){
                        holder.ip.text= list[0] + "(Router)"
                    }
                    else if (list == null){
                        holder.ip.text= "Unknown" + "(Router)"
                    }
                    else{
                        holder.ip.text= "Unknown" + "(Router)"
                    }

                }
                else->{
                    if (list.isNotEmpty()){
                        holder.ip.text= list[0]
                    }
                    else if (list == null){
                        holder.ip.text= "Unknown"
                    }
                    else{
                        holder.ip.text= "Unknown"
                    }

                }}

        }


        // Runs after the hostname block, so the all-zero MAC label always wins; with a vendor
        // found it reads My Device, otherwise Unknown(My Device).
        if (host.hardwareAddress=="00:00:00:00:00:00"){
            holder.vendor.visibility = View.GONE
            if (list.isNotEmpty()){
                holder.ip.text= "My Device"
            }
            else if (list == null){
                holder.ip.text= "Unknown(My Device)"
            }
            else{
                holder.ip.text= "Unknown(My Device)"
            }


        }



        // The vendor text is set even when the view is hidden, because the row click passes it on
        // as the brand extra.
        if (list.isNotEmpty()){
            holder.vendor.text= list[0]
        }
        else if (list == null){
            holder.vendor.text= "Unknown Vendor"
        }
        else{
            holder.vendor.text= "Unknown Vendor"
        }


        // The button shows known at once in either direction; both tables are then looked up by
        // wifi and hostname rather than IP, and !! throws if either record is missing.
        holder.btn.setOnClickListener{
            holder.btn.setBackgroundResource(R.drawable.list_button_grey)
            holder.btn.text = "known"
            val serviceDevicer = realm.where(ServiceDevicesdatabase::class.java).equalTo("wifi", ActivityMain.info_ip_str)
                    .equalTo("devicename", host.hostname).findFirst()!!
            if (serviceDevicer.status == false) {

                // ServiceDevicesdatabase is written through a separate default Realm that use
                // closes afterwards, while Devicesdatabase below is written through the adapter's
                // realm.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction { r ->
                        val d = r.where(ServiceDevicesdatabase::class.java).equalTo("wifi", ActivityMain.info_ip_str)
                                .equalTo("devicename", host.hostname).findFirst()!!
                        d.status = true

                    }
                }

            }
            else{
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction { r ->
                        val d = r.where(ServiceDevicesdatabase::class.java).equalTo("wifi", ActivityMain.info_ip_str)
                                .equalTo("devicename", host.hostname).findFirst()!!
                        d.status = false

                    }
                }
            }
            val q1 = realm.where(Devicesdatabase::class.java).equalTo("wifi",
                    ActivityMain.info_ip_str).equalTo("devicename",host.hostname).findFirst()!!
            // After the Devicesdatabase flag flips, notifyDataSetChanged rebinds all rows, so the
            // button look is recomputed from the IP-keyed record at the top of the bind.
            if(q1.status== false){
                realm.executeTransaction { r ->
                    val d = r.where(Devicesdatabase::class.java).equalTo("wifi",
                            ActivityMain.info_ip_str).equalTo("devicename",host.hostname).findFirst()!!
                    d.status= true

                    notifyDataSetChanged()
                    // Posted to the default EventBus so any subscriber to String events sees the
                    // change.
                    EventBus.getDefault().post("update")
                }
            }
            else{
                realm.executeTransaction { r ->
                    val d = r.where(Devicesdatabase::class.java).equalTo("wifi",
                            ActivityMain.info_ip_str).equalTo("devicename",host.hostname).findFirst()!!
                    d.status = false
                    notifyDataSetChanged()
                    EventBus.getDefault().post("update")
                }
            }
        }



        // Opens Devicedetail with the row's data; deviceos is the numeric type as text, and status
        // may be null when no saved record matched.
        holder.itemView.setOnClickListener({
            val intent = Intent(mContext, Devicedetail::class.java)
            intent.putExtra("devicename", host.hostname.toString())
            intent.putExtra("deviceos", deviceType.toString())
            intent.putExtra("brand",holder.vendor.text)
            intent.putExtra("ipaddress", host.ipAddress)
            intent.putExtra("macaddress", host.hardwareAddress)
            intent.putExtra("status",status)
            mContext.startActivity(intent)
        })


    }



    override fun getItemCount(): Int {
        return mData.size
    }
}
