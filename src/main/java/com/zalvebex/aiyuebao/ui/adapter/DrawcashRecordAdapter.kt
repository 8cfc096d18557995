/*
 * Renders cash-withdrawal records in a RecyclerView, or a single placeholder row when the record
 * list is empty. getItemCount and getItemViewType both decide by whether that list is empty, so
 * onCreateViewHolder inflates either the placeholder layout or the record layout. onBindViewHolder
 * leaves the placeholder alone and fills each record row from the record at its position. Every
 * conditional view property in a record row is set in both branches, because RecyclerView reuses
 * holders across positions.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.DrawcashRecordBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener
import com.zalvebex.aiyuebao.utils.TimeRender
import java.util.Date

/**
 * The context is kept only to resolve colors while binding.
 */
class DrawcashRecordAdapter (context: Context, invitedData: List<DrawcashRecordBean.RecordsBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    companion object {
        /**
         * These values must match what getItemViewType returns, since onCreateViewHolder only
         * checks for the empty type and treats anything else as a record row.
         */
        const val HOLDER_TYPE_EMPTY: Int = 0
        const val HOLDER_TYPE_DRAWCASH: Int = 1
    }

    private var mContext: Context = context
    private var mDarwcashData: List<DrawcashRecordBean.RecordsBean> = invitedData

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HOLDER_TYPE_EMPTY) {

            val holder: View =
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_empty, parent, false)
            return EmptyHolder(holder)
        } else {

            val holder: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_drawcashrecord, parent, false)
            return ViewHolder(holder)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is EmptyHolder) {
            return
        }
        // Only record rows get here, and they exist only when the list is non-empty, so position
        // is within 0 until size.
        val data: DrawcashRecordBean.RecordsBean = mDarwcashData[position]
        (viewHolder as ViewHolder).tv_drawcashrecord_applyno.text = "订单号:" + data.cashId.toString()
        (viewHolder as ViewHolder).tv_drawcashrecord_date.setText(TimeRender.formatDate(Date(data.createTime), TimeRender.DEFAULT_FORMAT_SHOW))
        (viewHolder as ViewHolder).tv_drawcashrecord_money.setText("￥"+String.format("%.2f", data.cash)+"元")


        // TextUtils.equals accepts null, so a null channel or any value other than "ALIPAY" takes
        // the else branch and gets the WeChat label in green.
        if(TextUtils.equals(data.payChannel, "ALIPAY")){
            (viewHolder as ViewHolder).tv_drawcashrecord_account.text = "提现账户：支付宝"
            (viewHolder as ViewHolder).tv_drawcashrecord_account.setTextColor(ContextCompat.getColor(mContext, R.color.color_7EE2FF));
        }else{
            (viewHolder as ViewHolder).tv_drawcashrecord_account.text = "提现账户：微信"
            (viewHolder as ViewHolder).tv_drawcashrecord_account.setTextColor(ContextCompat.getColor(mContext, R.color.color_4BB93F));
        }
        var errormsg = data.errormsg
        // isEmpty treats null and "" alike. Both branches set visibility, so a recycled row that
        // showed a failure reason does not keep showing it.
        if(TextUtils.isEmpty(errormsg)){
            (viewHolder as ViewHolder).tv_drawcashrecord_fail.visibility = View.GONE
        }else{
            (viewHolder as ViewHolder).tv_drawcashrecord_fail.visibility = View.VISIBLE
            (viewHolder as ViewHolder).tv_drawcashrecord_fail.setText("失败原因:"+errormsg)
        }
        // Status codes map onto four labels: 0 and 1 are in progress, 2 is completed, 3 and 4 are
        // failed, and any other value is unknown and uses the in-progress color.
        when(data.status){
            0,1 -> {
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setText("处理中")
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_454A69))

            }
            2 -> {
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setText("已提现")
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_BEC2CC))

            }
            3,4 -> {
//                    提现失败
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setText("提现失败")
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5E5E))

            }
            else -> {
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setText("未知")
                (viewHolder as ViewHolder).tv_drawcashrecord_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_454A69))
            }
        }

    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, so the placeholder row is shown instead of a blank
        // list.
        return if (mDarwcashData.isEmpty()) {
            1
        } else {
            mDarwcashData.size
        }
    }
    /**
     * The type depends on whether the list is empty, not on position, so every row has the same
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDarwcashData.isEmpty()) {
            HOLDER_TYPE_EMPTY
        } else {
            HOLDER_TYPE_DRAWCASH
        }
    }


    /**
     * Looks up the six text views once per holder. The non-null casts throw if the inflated layout
     * lacks any of these ids.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_drawcashrecord_applyno = view.findViewById(R.id.tv_drawcashrecord_applyno) as TextView
        val tv_drawcashrecord_date = view.findViewById(R.id.tv_drawcashrecord_date) as TextView
        val tv_drawcashrecord_money = view.findViewById(R.id.tv_drawcashrecord_money) as TextView
        val tv_drawcashrecord_status = view.findViewById(R.id.tv_drawcashrecord_status) as TextView
        val tv_drawcashrecord_account = view.findViewById(R.id.tv_drawcashrecord_account) as TextView
        val tv_drawcashrecord_fail = view.findViewById(R.id.tv_drawcashrecord_fail) as TextView
    }
    /**
     * Has no fields because nothing is bound into the placeholder.
     */
    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
