/*
 * Binds the hosts of one stored scan into rows, taking each row's IP, host name, MAC and type from
 * four RealmLists at the same index. Each bind looks up the saved status of that IP for the Wi-Fi
 * named in History.name. It also turns the MAC prefix into a number and asks
 * MacvendorDatabaseAccess for vendor names. From these results it picks the title, logo, vendor
 * text and status button. A tap opens Devicedetail with the row's values.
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

import com.zennora.thief.detector.password.block.admin.router.Activity.History
import com.zennora.thief.detector.password.block.admin.router.Devicedetail
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.MacvendorDatabaseAccess

import io.realm.Realm
import io.realm.RealmList

import java.io.Serializable

class HistorySimpleAdapter(private val mContext: Context,
                    var itemip: RealmList<String>,
                    var host: RealmList<String>,
                    var itemmac: RealmList<String>,
                    itemdevtype: RealmList<Int>,
                    val realm: Realm) :
    RecyclerView.Adapter<HistorySimpleAdapter.SimpleViewHolder>() {

    /**
     * Device type code per row; the code treats 0 as router and 1 as Android.
     */
    var devtype: RealmList<Int> = itemdevtype

    class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ip: TextView
        val mac: TextView
        val vendor: TextView
        var logo: ImageView
        val btn: Button

        init {

            ip = view.findViewById(R.id.list)
            mac = view.findViewById(R.id.mac)
            vendor = view.findViewById(R.id.vendor)
            logo = view.findViewById(R.id.logo)
            btn = view.findViewById(R.id.btnst)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_host, parent, false)
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, i: Int) {
        // All four lists are read at this one position, so host, itemmac and devtype each need at
        // least itemip.size entries.
        val position = holder.adapterPosition
        val hst = host[position]
        val ip = itemip[position]
        val devtype = devtype[position]

        // The title is picked in this order: the MAC 00:00:00:00:00:00 gives "My Device", type 0
        // adds "(Router)" to the host name, and any other row gets the bare host name. The vendor
        // branch below may replace it.
        if(itemmac[position] == "00:00:00:00:00:00"){
            holder.ip.text = "My Device"
        }
        else if (devtype==0) {

            holder.ip.text = "$hst(Router)"
        } else{

            holder.ip.text = hst
        }

        holder.mac.text = itemmac[position]
        val mac = itemmac[position]

        // A logo is set only for types 0 and 1; any other type keeps its current background unless
        // the Apple check below sets one.
        if (devtype==0) {
            holder.logo.setBackgroundResource(R.drawable.ic_router)
        } else if (devtype==1) {
            holder.logo.setBackgroundResource(R.drawable.ic_android)
        }

        // findFirst returns the saved row for this IP under the current Wi-Fi name, or null when
        // none matches.
        val db = realm.where(Devicesdatabase::class.java)
                .equalTo("wifi", History.name)
                .equalTo("ipaddress",itemip[position]).findFirst()
        var st: Boolean? = null
        // A status of true shows a grey "known" button and false shows "Stranger". With no row the
        // button is not touched and st stays null for the click extras.
        if (db != null) {
            st = db.status
            if (st == true) {
                holder.btn.setBackgroundResource(R.drawable.list_button_grey)
                holder.btn.text = "known"
            } else {
                holder.btn.setBackgroundResource(R.drawable.list_button)
                holder.btn.text = "Stranger"
            }

        }

        // The vendor lookup key is the OUI (first three MAC octets) as a decimal number
        val ditems = mac.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Example: a MAC starting a4:5e:60 gives 164*65536 + 94*256 + 96 = 10772064, which is
        // passed on as a decimal string. The MAC needs at least three hex octets here.
        val Oui_decimal = Integer.parseInt(ditems[0], 16) * 256 * 256 + Integer.parseInt(ditems[1], 16) * 256 + Integer.parseInt(ditems[2], 16)

        // The vendor database is opened and closed around this single lookup, once for every bound
        // row.
        val dataAccess = MacvendorDatabaseAccess.getInstance(mContext)
        dataAccess.open()
        val vendors = dataAccess.getvendors(Oui_decimal.toString())
        dataAccess.close()
        if(vendors!= null&&!vendors.isEmpty()) {
            // An Apple vendor replaces the type-based logo because this step runs after it.
            if (vendors[0] == "Apple") {
                holder.logo.setBackgroundResource(R.drawable.ic_apple)
            }
        }
        // This runs only when the host name equals the IP. It hides the vendor line and rebuilds
        // the title from the first vendor, replacing the earlier title.
        when (hst) {
            ip -> {
                holder.vendor.visibility = View.GONE

                // The two listed addresses get a "(Router)" suffix. Any other IP shows the first
                // vendor, except that "Xerox" is shown as "My Device".
                when (ip) {
                    "192.168.1.1" -> if (!vendors.isEmpty()) {
                        holder.ip.text = "${vendors[0]}(Router)"
                    }
                    else if (vendors == null){
                        holder.ip.text = "Unknown(Router)"
                    }
                    else {
                        holder.ip.text = "Unknown(Router)"
                    }
                    "192.168.0.1" -> if (!vendors.isEmpty()){
                        holder.ip.text = "${vendors[0]}(Router)"
                    }
                    else if (vendors == null){
                        holder.ip.text = "Unknown(Router)"
                    }
                    else {
                        holder.ip.text = "Unknown(Router)"
                    }
                    else -> if (!vendors.isEmpty()){
                        if(vendors[0] == "Xerox"){
                            holder.ip.text = "My Device"
                        }else{
                            holder.ip.text = vendors[0]  }}
                    else if (vendors == null){
                        holder.ip.text = "Unknown"
                    }
                    else {
                        holder.ip.text = "Unknown"
                    }
                }

            }
        }


        // The vendor line shows the first vendor, or "Unknown Vendor" when there is none. The MAC
        // 00:00:00:00:00:00 is shown as "My Device" in every branch.
        if(!vendors.isEmpty()){
            if(itemmac[position] == "00:00:00:00:00:00"){
                holder.vendor.text = "My Device"
            }else {
                holder.vendor.text = vendors[0]
            }

        }
        else if (vendors == null){
            if(itemmac[position] == "00:00:00:00:00:00"){
                holder.vendor.text = "My Device"
            }
            else {
                holder.vendor.text = "Unknown Vendor"
            }
        }
        else {
            if(itemmac[position] == "00:00:00:00:00:00"){
                holder.vendor.text = "My Device"
            }
            else {
                holder.vendor.text = "Unknown Vendor"
            }
        }


                // The listener keeps this bind's position and st. The IP is sent as both
                // devicename and ipaddress, and brand is the vendor text as it was finally shown.
                holder.itemView.setOnClickListener {
                    val intent = Intent(mContext,Devicedetail::class.java)
                    intent.putExtra("devicename",itemip[position])
                    intent.putExtra("deviceos",this.devtype[position].toString())
                    intent.putExtra("brand",holder.vendor.text)
                    intent.putExtra("ipaddress",itemip[position])
                    intent.putExtra("macaddress",itemmac[position])
                    intent.putExtra("status",st as Serializable?)
                    mContext.startActivity(intent)
                }

        }




    override fun getItemCount(): Int {
        return itemip.size
    }
}
