/*
 * Shows Track items as numbered rows with title, formatted play count and a lock icon, and reports
 * row taps by position. xmlyUnlockList holds row numbers as strings, counted from 1; each row
 * starts with the lock icon and switches to the unlock icon when its number appears in that list.
 * Taps before setOnItemClickListener is called are ignored.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.utils.ToolUtil
import com.ximalaya.ting.android.opensdk.model.track.Track

class XmlyPlayAdapter(val xmlyPageList: List<Track>, val xmlyUnlockList: List<String>) :
    RecyclerView.Adapter<XmlyPlayAdapter.ViewHolder>() {

    lateinit var mOnItemClickListener: XmlyPlayAdapter.OnItemClickListener
    lateinit var context: Context

    fun setOnItemClickListener(listener: XmlyPlayAdapter.OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvCount: TextView = view.findViewById(R.id.tv_count)
        val ivIsLock: ImageView = view.findViewById(R.id.iv_islock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_xmly_play, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val xmlyTrack = xmlyPageList[position]
        // Row numbers count from 1, so position 0 shows "1".
        holder.tvIndex.text = (position + 1).toString()
        holder.tvTitle.text = xmlyTrack.trackTitle
        holder.tvCount.text = ToolUtil.formatNum(xmlyTrack.playCount.toString(), false)
        // Set to locked on every bind so that a recycled holder does not keep an unlock icon from
        // an earlier row.
        holder.ivIsLock.setImageResource(R.mipmap.icon_lock)
        for (i in xmlyUnlockList) {
            // Both tests hold only when the entry equals position + 1: with ["1", "3"], position 2
            // is row 3 and matches "3". An entry that is not an integer makes toInt throw
            // NumberFormatException.
            if (position + 1 >= i.toInt() && i.toInt() - 1 == position) {
                holder.ivIsLock.setImageResource(R.mipmap.icon_unlock)
            }
        }

        // The position passed on is the one from this bind call.
        holder.itemView.setOnClickListener {
            if (::mOnItemClickListener.isInitialized) {
                mOnItemClickListener.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int = xmlyPageList.size
}
