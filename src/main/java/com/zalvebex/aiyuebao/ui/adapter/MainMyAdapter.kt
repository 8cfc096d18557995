/*
 * Binds a list of MyInfo.AutoListBean tasks to rows inflated from item_fragment_main_my_task, with
 * one TaskHolder per row. onBindViewHolder fills the title, content, coin and button text from
 * each task's baseConfig. It then uses otherConfig's status, max and complete to choose the button
 * style and to decide whether the progress bar and running text are shown. Row clicks go to
 * mOnItemClickListener and button clicks go to mOnItemChildClickListener, each with the bound
 * position, and a null listener makes that click do nothing.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.MyInfo
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener

/**
 * The constructor list is stored by reference in taskData, so edits the caller makes to that list
 * show up once the adapter is notified.
 */
class MainMyAdapter(private val mContext: Context, taskData: MutableList<MyInfo.AutoListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var taskData: MutableList<MyInfo.AutoListBean>? = taskData
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout and viewType is ignored, so each holder is a TaskHolder.
        return TaskHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fragment_main_my_task, parent, false))
    }

    override fun getItemCount(): Int {
        // A null taskData reports zero rows.
        return if (taskData == null) 0 else taskData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is attached again on each bind so the captured position matches the row now
        // shown. The listener field is read at click time.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(it, position)
        }

        // A null list yields a null bean and skips the binding below, but an out-of-range position
        // still throws from get.
        val taskBean = taskData?.get(position)
        if (holder is TaskHolder && taskBean !=null) {
            holder.itemTaskClick.setOnClickListener {
                mOnItemChildClickListener?.onItemChildClick(it, position)
            }

            holder.itemTaskTitle.text = taskBean.baseConfig.title
            holder.itemTaskContent.text = taskBean.baseConfig.context
            holder.itemTaskClick.text = taskBean.baseConfig.buttonText
            // Puts one space before the coin text, so coinText "50" shows as " 50".
            holder.itemTaskMoney.text = " " + taskBean.baseConfig.coinText

            // A null buttonText hides the button and skips all styling. Otherwise the style
            // depends on otherConfig.
            if (taskBean.baseConfig.buttonText == null) {
                holder.itemTaskClick.visibility = View.GONE
            } else {
                holder.itemTaskClick.visibility = View.VISIBLE

                if (taskBean.otherConfig != null) {
                    // Status 0 and a null otherConfig share the orange style. Status 1 gets the
                    // completed style. Status 2 is grey for APP_VEDIO and APP_HiGH_ACTIVITY and
                    // orange for every other task.
                    when (taskBean.otherConfig.status) {
                        0 -> {
                            holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_orange)
                            holder.itemTaskClick.setTextColor(mContext.resources.getColor(R.color.color_FB560C))
                        }
                        1 -> {
                            holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_orange_complete)
                            holder.itemTaskClick.setTextColor(Color.WHITE)
                        }
                        2 -> {
                            if (taskBean.baseConfig.taskId == APP_VEDIO || taskBean.baseConfig.taskId == APP_HiGH_ACTIVITY) {
                                holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_gury)
                                holder.itemTaskClick.setTextColor(Color.WHITE)
                            } else {
                                holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_orange)
                                holder.itemTaskClick.setTextColor(mContext.resources.getColor(R.color.color_FB560C))
                            }
                        }
                        else -> {
                            // Any other status sets a style only for APP_HiGH_ACTIVITY. Other
                            // tasks keep the background and text colour already on the reused
                            // view.
                            if (taskBean.baseConfig.taskId == APP_HiGH_ACTIVITY) {
                                holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_orange_complete)
                                holder.itemTaskClick.setTextColor(Color.WHITE)
                            }
                        }
                    }
                } else {
                    holder.itemTaskClick.setBackgroundResource(R.drawable.shape_btn_orange)
                    holder.itemTaskClick.setTextColor(mContext.resources.getColor(R.color.color_FB560C))
                }

            }

            // The bar shows only when max is non-zero. For example, max 5 and complete 2 fill it
            // to 40%.
            if (taskBean.otherConfig != null && taskBean.baseConfig != null && taskBean.otherConfig.max != 0) {
                holder.itemTaskPb.visibility = View.VISIBLE
                holder.itemTaskPb.max = taskBean.otherConfig.max
                holder.itemTaskPb.progress = taskBean.otherConfig.complete
            } else {
                holder.itemTaskPb.visibility = View.GONE
            }

            // The text needs a non-null runingText on top of the bar's conditions, so it never
            // appears without the bar.
            if (taskBean.baseConfig.runingText == null || taskBean.otherConfig == null || taskBean.otherConfig.max == 0) {
                holder.itemTaskProgress.visibility = View.GONE
            } else {
                holder.itemTaskProgress.visibility = View.VISIBLE
                holder.itemTaskProgress.text = taskBean.baseConfig.runingText
            }

        }

    }


    /**
     * Looks up the six row views once per inflated row, so each bind reuses them.
     */
    private inner class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTaskTitle: TextView = itemView.findViewById(R.id.item_task_title)
        val itemTaskMoney: TextView = itemView.findViewById(R.id.item_task_money)
        val itemTaskProgress: TextView = itemView.findViewById(R.id.item_task_progress)
        val itemTaskClick: TextView = itemView.findViewById(R.id.item_task_click)
        val itemTaskContent: TextView = itemView.findViewById(R.id.item_task_content)
        val itemTaskPb: ProgressBar = itemView.findViewById(R.id.item_task_pb)

    }

    /**
     * The button handler receives the position captured in onBindViewHolder.
     */
    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        mOnItemChildClickListener = listener
    }

    /**
     * In this adapter only APP_VEDIO and APP_HiGH_ACTIVITY are compared with baseConfig.taskId.
     */
    companion object {
        const val TO_HOME = "TO_HOME"
        const val TO_ZHANGYUE = "TO_ZHANGYUE"
        const val TO_RUISHI = "TO_RUISHI"
        const val TO_MINI_VEDIO = "TO_MINI_VEDIO"
        const val TO_YWHZ = "TO_YWHZ"
        const val TO_XMLY = "TO_XMLY"
        const val TO_CPD = "TO_CPD"
        const val TO_DHGAME = "TO_DHGAME"
        const val TO_FIRSTDOWNLOAD = "TO_FIRSTDOWNLOAD"
        const val TO_SHARE_NEWS = "TO_SHARE_NEWS"
        const val TO_LIEBAO = "TO_LIEBAO"
        const val TO_DOWNLOADS = "TO_DOWNLOADS"
        const val APP_VEDIO = "APP_VEDIO"
        const val APP_HiGH_ACTIVITY = "APP_HiGH_ACTIVITY"
        const val APP_SHAREFRIEND = "APP_SHAREFRIEND"
        const val TO_ADDCONTRIBUTION = "TO_ADDCONTRIBUTION"
    }

}
