/*
 * Shows five reward boxes above a tick progress bar and reports taps on them. Callers push box
 * data through setStatus or setSingleStatus, which set each box's count label, icon and status
 * tag. onClick later reads that tag back and passes the box index and status to the registered
 * BoxListener. setProgress separately turns a raw completion count into the bar's fraction. Box
 * positions 0 to 4 map to tv_box1 to tv_box5 in both directions.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.CashoutChallengeBean
import com.zalvebex.library.utils.nodoubleclick.AntiShake

class ProgressLayout @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(ctx, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Assigned in init from the inflated layout, so it is usable from construction onward.
     */
    private lateinit var tickProgress: TickProgress
    private lateinit var titleView1: TextView
    private lateinit var titleView2: TextView
    private lateinit var titleView3: TextView
    private lateinit var titleView4: TextView
    private lateinit var titleView5: TextView
    /**
     * Optional: taps are ignored until setBoxListener is called.
     */
    private var mBoxListener: BoxListener? = null

    init {
        val inflate = inflate(getContext(), R.layout.layout_progress, this)
        titleView1 = inflate.findViewById(R.id.tv_box1)
        titleView2 = inflate.findViewById(R.id.tv_box2)
        titleView3 = inflate.findViewById(R.id.tv_box3)
        titleView4 = inflate.findViewById(R.id.tv_box4)
        titleView5 = inflate.findViewById(R.id.tv_box5)
        tickProgress = inflate.findViewById(R.id.tick_progress)
        initListener()
    }

    private fun initListener() {
        titleView1.setOnClickListener(this)
        titleView2.setOnClickListener(this)
        titleView3.setOnClickListener(this)
        titleView4.setOnClickListener(this)
        titleView5.setOnClickListener(this)
    }

    /**
     * The list index is the box position. Entries past the fifth find no box and are skipped.
     */
    fun setStatus(dataList: List<CashoutChallengeBean.ListDTO>) {
        for (index in dataList.indices) {
            val status = dataList[index].status
            val needCount = dataList[index].needCount
            setSingleStatus(index, status, needCount)

        }
    }

    fun setSingleStatus(position: Int,status: Int, needCount: Int){
        val boxView = getBoxView(position)
        boxView?.text = needCount.toString() + "人"
        // The tag is the only place the status is stored. onClick parses it back, so a box must be
        // set here before it is tapped.
        boxView?.tag = status
        // For any status other than 0, 1 or 2, the previous bottom drawable stays, while the text
        // and tag still change.
        when (status){
            0 -> {
                boxView?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null,
                    ContextCompat.getDrawable(getContext(), R.mipmap.ic_box_gray)
                )
            }
            1 -> {
                boxView?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null,
                    ContextCompat.getDrawable(getContext(), R.mipmap.ic_box_close)
                )
            }
            2 -> {
                boxView?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null,
                    ContextCompat.getDrawable(getContext(), R.mipmap.ic_box_open)
                )
            }
        }
    }

    /**
     * Returns null outside 0..4, which the safe calls in setSingleStatus turn into no-ops.
     */
    private fun getBoxView(position: Int): TextView? {
        return when (position) {
            0 -> titleView1
            1 -> titleView2
            2 -> titleView3
            3 -> titleView4
            4 -> titleView5
            else -> null
        }
    }

    // 设置进度条
    fun setProgress(complete: Int) {
        // Piecewise linear: each count band fills its own slice of the bar. For example, 30 gives
        // 0.1 + 20/40 × 0.1 = 0.15, 300 gives 0.3 + 200/400 × 0.3 = 0.45, and 1000 gives 1.0.
        val progress = if (complete in 0..10) {
            complete / 10f * 0.1f
        } else if (complete in 11..50) {
            0.1f + (complete - 10) / 40f * 0.1f
        } else if (complete in 51..100) {
            0.2f + (complete - 50) / 50f * 0.1f
        } else if (complete in 101..500) {
            0.3f + (complete - 100) / 400f * 0.3f
        } else if (complete in 501..1000) {
            0.6f + (complete - 500) / 500f * 0.4f
        } else {
            // Negative counts and counts above 1000 show an empty bar.
            0f
        }

        tickProgress.setProgress(progress)
    }

    fun setBoxListener(boxListener: BoxListener) {
        this.mBoxListener = boxListener
    }

    /**
     * Receives the box position, 0 to 4, and the status last set on that box.
     */
    interface BoxListener {
        fun clickBox(position: Int, status: Int)
    }

    override fun onClick(v: View?) {
        //防止重复点击
        if (AntiShake.check(v)) {
            // A tap that the check flags is dropped before the listener sees it.
            return
        }
        when (v?.id) {
            R.id.tv_box1 -> {
                mBoxListener?.clickBox(0, v!!.tag!!.toString().toInt())
            }

            R.id.tv_box2 -> {
                mBoxListener?.clickBox(1, v!!.tag!!.toString().toInt())
            }

            R.id.tv_box3 -> {
                mBoxListener?.clickBox(2, v!!.tag!!.toString().toInt())
            }

            R.id.tv_box4 -> {
                mBoxListener?.clickBox(3, v!!.tag!!.toString().toInt())
            }

            R.id.tv_box5 -> {
                mBoxListener?.clickBox(4, v!!.tag!!.toString().toInt())
            }
        }
    }
}
