/*
 * Shows task history rows in a RecyclerView using a single layout, item_task_recy_cpd_history, so
 * every row is a CPDViewHolder. Binding loads the icon with ic_cpd passed for both of GlideUtils'
 * resource arguments, fills the title and coin, builds a hint from needUseTime and maps state to a
 * button label. Listeners are set from outside and wired in during binding. A click stores the row
 * index, invalidates all rows and passes the view and index on to the listener.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tz.sdk.core.ui.ADContainer
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.TzTaskBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener
import com.zalvebex.library.utils.GlideUtils

class TaskCpdHistoryAdapter(val dataList: List<TzTaskBean>, val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mCurrentPosition = 0
    lateinit var mOnItemClickListener: OnItemClickListener
    lateinit var mOnItemChildClickListener: OnItemChildClickListener
    /**
     * Seconds shown in each row's hint; it stays 30 until setNeedUseTime changes it.
     */
    private var needUseTime = 30

    val position: Int
        get() = mCurrentPosition


    /**
     * getItemViewType is not overridden, so viewType is always the default and only CPDViewHolder
     * is built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_task_recy_cpd_history, parent, false)
        return CPDViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only returns CPDViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val dataBean: TzTaskBean = dataList[position]
        val holder = viewHolder as BaseViewHolder
        //加载头像
        GlideUtils.loadImageViewLoding(
            context,
            dataBean.icon,
            holder.ivAvatar,
            R.mipmap.ic_cpd,
            R.mipmap.ic_cpd
        )
        holder.tvTitle.text = dataBean.title
        holder.tvCoin.text = "+${dataBean.coin}金币"
        // With the default of 30, every row's hint embeds 30 as the required number of seconds.
        holder.itemTvtext.text = "打开应用体验${needUseTime}秒，返回领取"

        // State 0 has no label here, and any state outside 1 to 4 leaves the button text a
        // recycled view already had.
        when (dataBean.state) {
            1 -> {
                holder.btnSubmit.text = "去试玩"
            }
            2 -> {
                holder.btnSubmit.text = "立即领取"
            }
            3 -> {
                holder.btnSubmit.text = "已完成"
            }
            4 -> {
                holder.btnSubmit.text = "继续试玩"
            }
        }

        // The captured position is the row's index at bind time.
        if (this::mOnItemClickListener.isInitialized) {
            holder.itemView.setOnClickListener {
                setPosition(position)
                mOnItemClickListener.onItemClick(it, position)
            }
        }

        // The listener is attached only while the button is visible at bind time; otherwise a
        // listener left from a recycled row is removed.
        if (this::mOnItemChildClickListener.isInitialized) {
            if (holder.btnSubmit.visibility == View.VISIBLE) {
                holder.btnSubmit.setOnClickListener {
                    setPosition(position)
                    mOnItemChildClickListener.onItemChildClick(it, position)
                }
            } else {
                holder.btnSubmit.setOnClickListener(null)
            }
        }

    }


    /**
     * Does not notify the adapter, so rows already on screen keep the old number until they are
     * rebound.
     */
    fun setNeedUseTime(time: Int) {
        needUseTime = time
    }

    /**
     * notifyDataSetChanged here rebinds every row on each click.
     */
    private fun setPosition(mCurrentPosition: Int) {
        this.mCurrentPosition = mCurrentPosition
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        this.mOnItemChildClickListener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView
        val tvTitle: TextView
        val tvCoin: TextView
        val itemTvtext: TextView
        val btnSubmit: Button

        init {
            ivAvatar = view.findViewById(R.id.item_iv_avatar)
            tvTitle = view.findViewById(R.id.item_tv_title)
            tvCoin = view.findViewById(R.id.item_tv_coin)
            itemTvtext = view.findViewById(R.id.item_tv_text)
            btnSubmit = view.findViewById(R.id.item_btn_submit)
        }
    }


    inner class CPDViewHolder(view: View) : BaseViewHolder(view)
    /**
     * Never created by onCreateViewHolder in this adapter; it looks up ad_container, which this
     * layout would need to provide.
     */
    inner class SHViewHolder(view: View) : BaseViewHolder(view) {
        val adContainer: ADContainer

        init {
            adContainer = view.findViewById(R.id.ad_container)
        }
    }

}
