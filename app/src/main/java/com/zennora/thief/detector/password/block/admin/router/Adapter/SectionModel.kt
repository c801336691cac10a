/*
 * Pairs a section label with the HostBean list shown under it.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import com.zennora.thief.detector.password.block.admin.router.Network.HostBean

import java.util.ArrayList

class SectionModel(var sectionLabel: String, var itemArrayList: ArrayList<HostBean>)
