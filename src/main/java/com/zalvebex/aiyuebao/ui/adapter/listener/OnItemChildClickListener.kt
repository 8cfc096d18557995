/*
 * Callback for clicks on a child view within a list item.
 */
package com.zalvebex.aiyuebao.ui.adapter.listener

import android.view.View

interface OnItemChildClickListener {

    fun onItemChildClick(view: View, position: Int)
}
