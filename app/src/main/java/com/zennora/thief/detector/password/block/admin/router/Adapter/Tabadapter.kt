/*
 * Supplies a pager with fragments and tab titles kept in two parallel lists that addFragment
 * fills.
 */
package com.zennora.thief.detector.password.block.admin.router.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class Tabadapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val mFragmentList =
        ArrayList<Fragment>()
    private val mFragmentTitleList =
        ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    /**
     * Adds to both lists together so that one page index gives the matching fragment and title.
     * Call it before the pager reads getCount.
     */
    fun addFragment(
        fragment: Fragment,
        title: String
    ) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }
}
