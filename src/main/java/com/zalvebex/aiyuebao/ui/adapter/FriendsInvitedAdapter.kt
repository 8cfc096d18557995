/*
 * Shows a ranked list of invited friends in a RecyclerView, or one placeholder row when the list
 * is empty. Item count and view type depend only on whether the list is empty, and binding a
 * placeholder does nothing. For real rows, binding shows a rank icon for the first three positions
 * and a number after that, loads the avatar as a circle, and fills the name and time. It also
 * installs a click handler that forwards to an optional OnItemClickListener supplied through
 * setOnItemClickListener.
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

class FriendsInvitedAdapter(
    context: Context,
    invitedData: List<FriendHallMsgBean.ListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val HOLDER_TYPE_INVITED: Int = 1
        const val HOLDER_TYPE_EMPTY: Int = 0
    }

    /**
     * Kept for image loading and color lookup during binding.
     */
    private var mContext: Context = context
    private var invitedData: List<FriendHallMsgBean.ListBean> = invitedData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HOLDER_TYPE_EMPTY) {
            val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            return EmptyHolder(holder)
        }
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_recy_invited, parent, false)
        return InvitedHolder(holder)
    }

    override fun getItemCount(): Int {
       return if(invitedData.isEmpty()) {1}else {invitedData.size}
    }

    override fun getItemViewType(position: Int): Int {
        // Every row shares one type, chosen by whether the list is empty rather than by position.
        return if(invitedData.isEmpty()) {HOLDER_TYPE_EMPTY}else {HOLDER_TYPE_INVITED}
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is EmptyHolder) {
            return
        }
        (viewHolder as InvitedHolder).apply {
            // The rank comes from the adapter position, so the list order is taken as the ranking
            // order. Every branch sets the visibility of both tvNum and ivRanking, because
            // recycled holders keep whatever the previous position set.
            when (position) {
                0 -> {
                    tvNum.setVisibility(View.GONE)

                    // 设置第一名图标
                    ivRanking.setVisibility(View.VISIBLE)
                    ivRanking.setImageResource(R.mipmap.icon_ranking_first)
                }
                1 -> {
                    tvNum.setVisibility(View.GONE)

                    // 设置第二名图标
                    ivRanking.setVisibility(View.VISIBLE)
                    ivRanking.setImageResource(R.mipmap.icon_ranking_second)
                }
                2 -> {

                    tvNum.setVisibility(View.GONE)

                    // 设置第三名图标
                    ivRanking.setVisibility(View.VISIBLE)
                    ivRanking.setImageResource(R.mipmap.icon_ranking_third)
                }
                else -> {
                    tvNum.setVisibility(View.VISIBLE)
                    ivRanking.setVisibility(View.GONE)
                    // From the fourth position on, a 1-based rank is shown, so position 3 displays
                    // "4".
                    tvNum.setText("" + (position + 1))
                }
            }

            // This stays in range because real rows exist only when the list is non-empty.
            val data = invitedData[position]

            // The same placeholder avatar is used while loading and on error.
            GlideUtils.loadCircleImageView(mContext, data.head, ivAvatar, R.mipmap.ic_avatar_ph, R.mipmap.ic_avatar_ph)

            tvName.setText(data.name)
            // The coin text view shows createTime as a raw string here, with a fixed size and gray
            // color, and tvStr is hidden.
            tvCoin.setText("" + data.createTime)
            tvCoin.setTextSize(16f)
            tvCoin.setTextColor(mContext.getResources().getColor(R.color.gray))
            tvStr.setVisibility(View.GONE)
            // The handler is replaced on every bind. It reads the listener field at click time, so
            // a listener set after binding still gets clicks, and it reports the position captured
            // when the row was bound.
            this.itemView.setOnClickListener(View.OnClickListener { view ->
                if (this@FriendsInvitedAdapter.mOnItemClickListener != null) {
                    this@FriendsInvitedAdapter.mOnItemClickListener!!.onItemClick(this.itemView, position)
                }
            })
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Looks up the row's views once. The non-null casts throw if the layout lacks any of these
     * ids.
     */
    inner class InvitedHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum = itemView.findViewById(R.id.item_invited_tv_num) as TextView
        val ivAvatar = itemView.findViewById(R.id.item_invited_iv_avatar) as ImageView
        val ivRanking = itemView.findViewById(R.id.item_invite_iv_ranking) as ImageView
        val tvName = itemView.findViewById(R.id.item_invited_tv_name) as TextView
        val tvCoin = itemView.findViewById(R.id.item_invited_tv_coin) as TextView
        val tvStr = itemView.findViewById(R.id.item_invited_tv_str) as TextView
    }

    inner class EmptyHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)


}
