/*
 * Shows cash-out amounts as selectable tiles and tracks one selected index. The selection starts
 * at the first amount marked isCanCashOut, or 0 if there is none, and lives in myPos, which the
 * position property reads and writes. A tile click, unless mIsAllUnEnable is set, passes the tile
 * and its index to the registered OnItemClickListener and then redraws every row, so the styling
 * in onBindViewHolder follows whatever position then holds. setIsAllUnEnable gives every tile the
 * unselected look and makes clicks do nothing.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemClickListener

class DrawcashAdapter(val priceList:List<DrawcashBean.CashOutMoneyArrBean>,val remark:String) :
    RecyclerView.Adapter<DrawcashAdapter.ViewHolder>() {

    private var mPriceList = priceList
    /**
     * Index of the selected tile; 0 until init or the position setter changes it.
     */
    var myPos = 0
    /**
     * Assigned from the parent in onCreateViewHolder, which RecyclerView runs before binding any
     * holder, so the colour lookups in onBindViewHolder can use it.
     */
    lateinit var context: Context
    /**
     * When true, clicks are ignored and no tile gets the selected white style.
     */
    var mIsAllUnEnable: Boolean = false
    /**
     * Must be set through setOnItemClickListener before an enabled tile is clicked, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mOnItemClickListener: OnItemClickListener

    init {
        // Picks the first cash-outable entry, e.g. flags [false, true, true] give myPos 1; if all
        // flags are false, myPos stays 0.
        if (priceList.size > 0) {
            for (i in this.priceList.indices) {
                if (this.priceList[i].isCanCashOut) {
                    myPos = i
                    break
                }
            }
        }
    }
    /**
     * Public view of myPos; inside onBindViewHolder its name is shadowed by the position
     * parameter, which is why the code there writes this.position.
     */
    var position: Int
        get() = myPos
        set(position) {
            myPos = position
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawcashAdapter.ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_rv_drawcash, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: DrawcashAdapter.ViewHolder, position: Int) {
        val priceBean = priceList[position]
        //1.1 显示
        if (priceBean.money >= 1) {
            // Amounts of at least 1 are shown with no decimals, e.g. 2.0 becomes "2元".
            holder.tvDrawItemCash.text =
                String.format("%.0f", priceBean.money.toDouble()) + "元"
        } else {
            // Amounts below 1 keep their decimals, e.g. 0.5 becomes "0.5元"; the gold line below is
            // money times 10000 with no decimals, e.g. 0.3 gives "约3000金币".
            holder.tvDrawItemCash.text = priceBean.money.toString() + "元"
        }
        //1.2 提示
        holder.tvDrawItemHint.text = priceBean.remark
        //1.3 金币
        holder.tvDrawItemGold.text =
            "约" + String.format("%.0f", priceBean.money * 10000) + "金币"
        //1.4 监听
        holder.llDrawItem.setOnClickListener {
            // The position used here is the one captured at bind time; the listener is called even
            // for tiles that are not cash-outable, and notifyDataSetChanged then rebinds every
            // tile so the highlight follows the current position.
            if (!mIsAllUnEnable) {
                mOnItemClickListener.onItemClick(holder.llDrawItem, position)
                notifyDataSetChanged()
            }
        }
        //2 可以提现
        if (!mIsAllUnEnable && priceBean.isCanCashOut) {
            // 2.1 是否被选择
            if (this.position == position) {
                // Step 2 gives the selected look only to a tile that is both selected and
                // cash-outable.
                holder.tvDrawItemCash.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                holder.tvDrawItemHint.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.tvDrawItemGold.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.llDrawItem.setBackgroundResource(R.drawable.shape_vip_adapter_none)
            } else {
                holder.tvDrawItemCash.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
                holder.tvDrawItemHint.setTextColor(ContextCompat.getColor(context, R.color.gray))
                holder.tvDrawItemGold.setTextColor(ContextCompat.getColor(context, R.color.gray))
                holder.llDrawItem.setBackgroundResource(R.drawable.shape_vip_adapter)
            }
        } else { // 不可以提现或全部不可以选择
            // The black and gray colours are reset explicitly because a recycled holder may still
            // carry the white selected style.
            holder.tvDrawItemCash.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            holder.tvDrawItemHint.setTextColor(ContextCompat.getColor(context, R.color.gray))
            holder.tvDrawItemGold.setTextColor(ContextCompat.getColor(context, R.color.gray))
            holder.llDrawItem.setBackgroundResource(R.drawable.shape_vip_adapter)
        }

        //3 全部可以选择
        if (!mIsAllUnEnable) {
            // Whenever not all tiles are disabled, this step restyles every tile by selection
            // alone, without checking isCanCashOut, so its result replaces the one from step 2.
            if (this.position == position) { // 选择的这位需要变白色
                holder.tvDrawItemCash.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                holder.tvDrawItemHint.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.tvDrawItemGold.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.llDrawItem.setBackgroundResource(R.drawable.shape_vip_adapter_none)
            } else {
                holder.tvDrawItemCash.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
                holder.tvDrawItemHint.setTextColor(ContextCompat.getColor(context, R.color.gray))
                holder.tvDrawItemGold.setTextColor(ContextCompat.getColor(context, R.color.gray))
                holder.llDrawItem.setBackgroundResource(R.drawable.shape_vip_adapter)
            }
        }
        // Stores the bind-time index on the row's view.
        holder.itemView.tag = position
    }

    fun setIsAllUnEnable(isAllUnEnable: Boolean) {
        // Changing the flag alone does not change the screen; the notifyDataSetChanged below
        // rebinds every tile so both the styling and the click guard use the new value.
        mIsAllUnEnable = isAllUnEnable

        val newList = mPriceList
        this.mPriceList = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count comes from the constructor's list, the same list onBindViewHolder indexes.
        return priceList.size
    }

    /**
     * Looks up the tile container and its three text views once per holder.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val llDrawItem: LinearLayout = view.findViewById(R.id.llDrawItem)
        val tvDrawItemHint: TextView = view.findViewById(R.id.tvDrawItemHint)
        val tvDrawItemCash: TextView = view.findViewById(R.id.tvDrawItemCash)
        val tvDrawItemGold: TextView = view.findViewById(R.id.tvDrawItemGold)

    }

    /**
     * Must be called before the first enabled tile click, since the click handler calls this
     * listener directly.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
