package com.zalvebex.aiyuebao.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over ready-made page views, with optional tab titles in the same order.
 */
open class ViewPagerAdapter(private val views: List<View>, private val titles: List<String>? = null) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}

/** The share dialog's poster pages. */
typealias SharePagerAdapter = ViewPagerAdapter

/** Ranking pages (RecyclerViews) under their tab titles. */
class FriendsPagerAdapter(titles: List<String>, pages: List<View>) : ViewPagerAdapter(pages, titles)
