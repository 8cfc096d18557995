/*
 * A RecyclerView adapter that shows a ranked list of invitation entries, or one placeholder row
 * when the list is empty. getItemCount and getItemViewType both test emptiness, so the single row
 * then gets EmptyHolder and every other row gets InvitedHolder. Binding marks the top three
 * positions with badge images and the rest with a rank number. It then fills the avatar, name,
 * contribution and unit, and passes taps to the listener set through setOnItemClickListener.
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
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener
import com.zalvebex.library.utils.GlideUtils

/**
 * Describe: 邀请排行
 */
class InvitedAdapter(context: Context, invitedData: MutableList<FriendHallMsgBean.ListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        const val HOLDER_TYPE_EMPTY = 0
        const val HOLDER_TYPE_INVITED = 1
    }

    private val mContext: Context = context
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Kept as passed in and read at bind time, so rows show whatever the list holds when they are
     * bound.
     */
    private var invitedData: MutableList<FriendHallMsgBean.ListBean> = invitedData


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than the empty code gets the invited row layout.
        if (viewType == HOLDER_TYPE_EMPTY) {
            val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            return EmptyHolder(emptyView)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recy_invited, parent, false)
            return InvitedHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item so the placeholder row appears, e.g. 0 entries
        // gives 1 and 5 entries gives 5.
        return if (invitedData.isEmpty()) 1 else invitedData.size
    }

    override fun getItemViewType(position: Int): Int = if (invitedData.isEmpty()) HOLDER_TYPE_EMPTY else HOLDER_TYPE_INVITED

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder has no data, and returning here keeps the code from indexing the empty
        // list at position 0.
        if (viewHolder is EmptyHolder) return
        viewHolder as InvitedHolder
        // Each branch sets both visibilities because holders are recycled, and a reused row must
        // clear the badge or number from its earlier position.
        when (position) {
            0 -> {
                viewHolder.tvNum.visibility = View.GONE
                viewHolder.ivRanking.visibility = View.VISIBLE
                viewHolder.ivRanking.setImageResource(R.mipmap.icon_ranking_first)
            }
            1 -> {
                viewHolder.tvNum.visibility = View.GONE
                viewHolder.ivRanking.visibility = View.VISIBLE
                viewHolder.ivRanking.setImageResource(R.mipmap.icon_ranking_second)
            }
            2 -> {
                viewHolder.tvNum.visibility = View.GONE
                viewHolder.ivRanking.visibility = View.VISIBLE
                viewHolder.ivRanking.setImageResource(R.mipmap.icon_ranking_third)
            }
            else -> {
                viewHolder.tvNum.visibility = View.VISIBLE
                viewHolder.ivRanking.visibility = View.GONE
                // The shown rank is 1-based, so position 3 shows "4".
                viewHolder.tvNum.text = "${position + 1}"
            }
        }
        val data = invitedData[position]

        GlideUtils.loadCircleImageView(mContext, data.head, viewHolder.ivAvatar, R.mipmap.ic_avatar_ph, R.mipmap.ic_avatar_ph)
        viewHolder.tvName.text = data.name
        // Joining with an empty string turns the value into text for the TextView.
        viewHolder.tvCoin.text = "" + data.contribution
        viewHolder.tvStr.text = "" + data.unit

        // The listener is looked up when the tap happens, but the position is the one captured at
        // bind time.
        viewHolder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(viewHolder.itemView, position)
        }
    }

    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class InvitedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.item_invited_tv_num)
        val ivAvatar: ImageView = itemView.findViewById(R.id.item_invited_iv_avatar)
        val ivRanking: ImageView = itemView.findViewById(R.id.item_invite_iv_ranking)
        val tvName: TextView = itemView.findViewById(R.id.item_invited_tv_name)
        val tvCoin: TextView = itemView.findViewById(R.id.item_invited_tv_coin)
        val tvStr: TextView = itemView.findViewById(R.id.item_invited_tv_str)
    }

    /**
     * Replaces any earlier listener; taps before this is called do nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }
}
