package com.zalvebex.aiyuebao.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Tab pager of fragments with their titles. It keeps the user-visible-hint behaviour, on which
 * LazyLoadBaseFragment's first-visible load rests.
 */
@Suppress("DEPRECATION")
class MessageFragAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
