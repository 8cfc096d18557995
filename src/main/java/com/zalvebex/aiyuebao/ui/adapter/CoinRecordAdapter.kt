/*
 * Feeds a RecyclerView with a list of coin and diamond records, or with a single placeholder row
 * when the list is empty. getItemCount and getItemViewType switch together into the empty mode: a
 * zero-size list reports one row of HOLDER_TYPE_EMPTY, onCreateViewHolder inflates item_empty for
 * it, and onBindViewHolder leaves it untouched. Each non-empty row shows an optional day header, a
 * time, a text and a signed amount whose unit and colour depend on rewardType and type.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.GoldRecordBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener

class CoinRecordAdapter(context: Context, coinData: List<GoldRecordBean.ListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used both for inflating layouts and for resolving the colours and drawables applied while
     * binding.
     */
    private var mContext = context
    /**
     * Holds the caller's list reference, not a copy, so later changes to it only appear after the
     * caller notifies the adapter.
     */
    private var mCoinData = coinData
    private lateinit var mOnItemClickListener: OnItemClickListener

    companion object {
        /**
         * View-type values returned by getItemViewType and checked in onCreateViewHolder to pick
         * the layout.
         */
        const val HOLDER_TYPE_EMPTY = 0x0000
        const val HOLDER_TYPE_COIN = 0x0001
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HOLDER_TYPE_EMPTY) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false)
            return EmptyHolder(view)
        }
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_list_goldrecord, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the five text views of one record row once, when the holder is created, so binding
     * can reuse them.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_goldrecord_date: TextView = view.findViewById(R.id.tv_goldrecord_date)
        val tv_goldrecord_time: TextView = view.findViewById(R.id.tv_goldrecord_time)
        val tv_goldrecord_content: TextView = view.findViewById(R.id.tv_goldrecord_content)
        val tv_goldrecord_cash: TextView = view.findViewById(R.id.tv_goldrecord_cash)
        val tv_goldrecord_cash_type: TextView = view.findViewById(R.id.tv_goldrecord_cash_type)
    }

    inner class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     *  数据为空数组时显示空布局
     */
    override fun getItemViewType(position: Int): Int {
        /**
         * Every position gets the same type: an empty list makes its single placeholder row type
         * 0, and a non-empty list makes all rows type 1.
         */
        return if (mCoinData.size == 0) {
            HOLDER_TYPE_EMPTY
        } else HOLDER_TYPE_COIN
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row has no data, and returning here also keeps mCoinData[0] from being
        // read on an empty list.
        if (viewHolder is EmptyHolder) {
            return
        }
        viewHolder as ViewHolder
        val coinData = mCoinData[position]
        // The header is shown only for records flagged isShowDay; the else branch hides it again
        // because a recycled holder may still be showing one.
        if (coinData.isShowDay) {
            viewHolder.tv_goldrecord_date.visibility = View.VISIBLE
            viewHolder.tv_goldrecord_date.text = coinData.day
            var day = coinData.day
            // The icon is set or cleared on every bind because holders are reused: a day
            // containing 今 gets no drawable, and any other day gets ic_goldrecord_time on the
            // left.
            if (day.contains("今")){
                viewHolder.tv_goldrecord_date.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            }else{
                viewHolder.tv_goldrecord_date.setCompoundDrawablesWithIntrinsicBounds(mContext.resources.getDrawable(R.mipmap.ic_goldrecord_time),null,null,null)
            }
        } else {
            viewHolder.tv_goldrecord_date.visibility = View.GONE
        }
        viewHolder.tv_goldrecord_time.text = coinData.time
        viewHolder.tv_goldrecord_content.text = coinData.goldText
        // Type 0 is shown as a gain, e.g. unitCoin 50 with rewardType 0 gives "+50" and 金币; any
        // other type gives "-50" in color_4BB93F, whatever the rewardType.
        if (coinData.type == 0) {
            if (coinData.rewardType == 0){
                viewHolder.tv_goldrecord_cash_type.text = "金币"
                viewHolder.tv_goldrecord_cash.setTextColor(ContextCompat.getColor(mContext,R.color.color_FF9837))
            }else{
                viewHolder.tv_goldrecord_cash_type.text = "钻石"
                viewHolder.tv_goldrecord_cash.setTextColor(ContextCompat.getColor(mContext,R.color.color_63A0B9))
            }
            viewHolder.tv_goldrecord_cash.text = "+${coinData.unitCoin}"
        } else {
            if (coinData.rewardType == 0){
                viewHolder.tv_goldrecord_cash_type.text = "金币"
            }else{
                viewHolder.tv_goldrecord_cash_type.text = "钻石"
            }
            viewHolder.tv_goldrecord_cash.text = "-${coinData.unitCoin}"
            viewHolder.tv_goldrecord_cash.setTextColor(ContextCompat.getColor(mContext, R.color.color_4BB93F))
        }

    }

    override fun getItemCount(): Int {
        return if (mCoinData.size == 0) {
            1
        } else mCoinData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

}
