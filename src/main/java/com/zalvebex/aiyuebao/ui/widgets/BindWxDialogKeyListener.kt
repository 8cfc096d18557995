package com.zalvebex.aiyuebao.ui.widgets

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes the back key so the dialog can't be closed with it.
 */
internal object BindWxDialogKeyListener : DialogInterface.OnKeyListener {
    

    /**
     * Returning true for back consumes it; any other key returns false and is passed on.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return (keyCode == KeyEvent.KEYCODE_BACK)
    }
    
    
    
}
