/*
 * Shows a fixed list of Album items as rows with a cover image, the recommend reason and a
 * formatted play count, and reports row taps by position. A listener registered through
 * setOnItemClickListener receives the position the row was bound at, and taps made before one is
 * set are ignored.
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
import com.zalvebex.library.utils.GlideUtils
import com.ximalaya.ting.android.opensdk.model.album.Album

class XmlyPageAdapter(val xmlyPageList: List<Album>) : RecyclerView.Adapter<XmlyPageAdapter.ViewHolder>() {

    /**
     * Left unset until setOnItemClickListener runs; the click handler checks isInitialized, so an
     * unset listener is never read.
     */
    lateinit var mOnItemClickListener: OnItemClickListener
    lateinit var context: Context

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivXmlyPage: ImageView = view.findViewById(R.id.ivXmlyPage)
        val tvXmlyPageContent: TextView = view.findViewById(R.id.tvXmlyPageContent)
        val tvXmlyPagecount: TextView = view.findViewById(R.id.tvXmlyPagecount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Reassigned each time a holder is created, from the RecyclerView parent.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_xmly_page, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val xmlyAlbum = xmlyPageList[position]
        holder.tvXmlyPageContent.text = xmlyAlbum.recommendReason
        // playCount is turned into a string first, and false is passed as formatNum's second
        // argument.
        holder.tvXmlyPagecount.text = ToolUtil.formatNum(xmlyAlbum.playCount.toString(), false)

        // 封面图片
        GlideUtils.loadImageView(holder.itemView.context, xmlyAlbum.coverUrlLarge, holder.ivXmlyPage)

        // The lambda keeps the position from this bind call and passes it to the listener as an
        // index into xmlyPageList.
        holder.itemView.setOnClickListener {
            if (::mOnItemClickListener.isInitialized) {
                mOnItemClickListener.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int = xmlyPageList.size

}
