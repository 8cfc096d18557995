/*
 * Shows TzTaskBean tasks in a RecyclerView with two row kinds: beans whose isShCpd is true get the
 * item_task_recy layout, which holds an ADContainer, and the rest get the item_task_recy_cpd
 * layout. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the avatar, title, coin and button views that both kinds share through
 * BaseViewHolder. Listeners are set from outside and wired in during binding. A click stores the
 * row index, marks every row for rebinding and passes the view and index on to the listener.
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
import com.tz.sdk.core.ad.ADModel
import com.tz.sdk.core.ui.ADContainer
import com.zalvebex.aiyuebao.BuildConfig
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.TzTaskBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener
import com.zalvebex.library.utils.GlideUtils
import java.lang.ref.WeakReference

class TaskAdapter(
    val dataList: List<TzTaskBean>,
    val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the last clicked row, exposed through position; it is 0 until the first click.
     */
    private var mCurrentPosition = 0
    /**
     * Assigned only through the setter, and onBindViewHolder checks isInitialized, so rows bound
     * before it is set get no click handler until they are bound again.
     */
    lateinit var mOnItemClickListener: OnItemClickListener
    lateinit var mOnItemChildClickListener: OnItemChildClickListener

    val position: Int
        get() = mCurrentPosition


    /**
     * Example: a bean with isShCpd true gives 0 (HOLDER_TYPE_SH_CPD) and later the ad layout;
     * false gives 1.
     */
    override fun getItemViewType(position: Int): Int = if (dataList[position].isShCpd) {
        HOLDER_TYPE_SH_CPD
    } else {
        HOLDER_TYPE_CPD
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HOLDER_TYPE_SH_CPD) {
            val view: View =
                LayoutInflater.from(WeakReference(context).get()).inflate(R.layout.item_task_recy, parent, false)
            return SHViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_task_recy_cpd, parent, false)
            return CPDViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val dataBean: TzTaskBean = dataList[position]
        // Only ad rows have adContainer. coralAd is cast to ADModel?, so null passes through, but
        // any other type throws ClassCastException. Debug builds overwrite the row's text view
        // with a fixed marker.
        if (viewHolder is SHViewHolder) {
            kotlin.run {
                viewHolder.adContainer.setAdModel(dataBean.coralAd as ADModel?)
                if (BuildConfig.DEBUG) viewHolder.itemTvtext.text = "珊瑚"
            }
        }
        // Both holder classes extend BaseViewHolder, so this cast holds for every holder this
        // adapter creates.
        val holder = viewHolder as BaseViewHolder
        //加载头像
        GlideUtils.loadImageView(context, dataBean.icon, holder.ivAvatar)
        holder.tvTitle.text = dataBean.title
        holder.tvCoin.text = "+${dataBean.coin}金币"

        // Button label by state, from 0 (download) through 4 (continue playing); any other state
        // sets no text, so a recycled view keeps its previous label.
        when (dataBean.state) {
            0 -> {
                holder.btnSubmit.text = "立即下载"
            }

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

        // The lambda captures this bind's position, so the index reported is the one the row had
        // when it was last bound.
        if (this::mOnItemClickListener.isInitialized) {
            holder.itemView.setOnClickListener {
                setPosition(position)
                mOnItemClickListener.onItemClick(it, position)
            }
        }

        // The button listener is attached only if the button is visible at bind time; otherwise
        // any listener left on a recycled view is cleared.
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
     * Stores the index and calls notifyDataSetChanged, which invalidates every row, not just the
     * clicked one.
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


    /**
     * Looks up the five views both layouts share, once per holder, so each inflated layout is
     * expected to define all of these ids.
     */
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
     * Adds the ad_container lookup; only item_task_recy rows are built with this holder.
     */
    inner class SHViewHolder(view: View) : BaseViewHolder(view) {
        val adContainer: ADContainer

        init {
            adContainer = view.findViewById(R.id.ad_container)
        }
    }

    /**
     * Values returned by getItemViewType and compared in onCreateViewHolder to choose the layout.
     */
    companion object {
        const val HOLDER_TYPE_SH_CPD = 0;
        const val HOLDER_TYPE_CPD = 1; //cpd
    }
}
