/*
 * Groups a section label with four RealmLists of host IPs, host names, MACs and device type codes.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import io.realm.RealmList

class HistorySectionModel(var sectionLabel: String,
                          var itemip: RealmList<String>,
                          var itemhost: RealmList<String>,
                          var itemmac: RealmList<String>,
                          var itemdevtype: RealmList<Int>)
