/*
 * Shows each MorningClockTargetBean as a row from item_rv_morning_clock, with its required days,
 * coin reward and button message. The context is taken from the parent when a holder is created,
 * and each row's position is stored as its itemView tag.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.MorningClockBean

class MorningClockAdapter(val morningClockList: List<MorningClockBean.MorningClockTargetBean>) : RecyclerView.Adapter<MorningClockAdapter.ViewHolder>() {

    lateinit var context: Context
    lateinit var mOnItemClickListener: OnItemClickListener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // context is assigned here, so reading it before the first holder exists throws.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_morning_clock, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val morningClockBean = morningClockList[position]
        // needDays 7 gives "7天" above "连续打卡", and coin 50 below gives "50金币".
        holder.tvMorningClockItemDay.text = "${morningClockBean.needDays}天\n连续打卡"
        holder.tvMorningClockItemCoin.text = "${morningClockBean.coin}金币"
        holder.tvMorningClockItemStatus.text = morningClockBean.buttonMsg
        // The position is stored boxed as an Int tag, so code holding the row view can tell which
        // item it shows.
        holder.itemView.setTag(position)
    }

    override fun getItemCount(): Int {
        return morningClockList.size
    }

    /**
     * mOnItemClickListener is lateinit, so reading it before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


    //创建ViewHolder
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMorningClockItemDay: TextView = view.findViewById(R.id.tvMorningClockItemDay)
        val tvMorningClockItemCoin: TextView = view.findViewById(R.id.tvMorningClockItemCoin)
        val tvMorningClockItemStatus: TextView = view.findViewById(R.id.tvMorningClockItemStatus)

    }

    /*给RecyclerView的Item点击事件定义一个接口*/
    interface OnItemClickListener {
        // 参数 position 表示：点击的是第几个Item？
        fun onItemClick(position: Int)
    }


}
