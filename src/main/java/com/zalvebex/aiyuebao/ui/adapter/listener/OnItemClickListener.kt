/*
 * Callback for a click on a whole list item, given its position.
 */
package com.zalvebex.aiyuebao.ui.adapter.listener

import android.view.View

interface OnItemClickListener {

    fun onItemClick(view: View, position: Int)
}
