/*
 * Shows a full-width dialog pinned to the bottom of the screen with two gender options; tapping
 * one posts that option's text as a plain String on the default EventBus and closes the dialog, so
 * receivers need a subscriber that accepts String events.
 */
package com.example.jlshop.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.example.jlshop.R
import org.greenrobot.eventbus.EventBus

class GenderDialog(context: Context,themStyle:Int) : Dialog(context, themStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = layoutInflater.inflate(R.layout.dialog_gender, null)
        setContentView(contentView)

        val window = window
        // Full width only reaches the screen edges because the decor view's padding is also
        // cleared on the next line.
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.Widget_Design_BottomSheet_Modal)
        setCanceledOnTouchOutside(true)

        val tvMan = contentView.findViewById<TextView>(R.id.tv_man)
        val tvWoman = contentView.findViewById<TextView>(R.id.tv_woman)

        // Each option posts its own label text; nothing is posted if the dialog is closed by an
        // outside touch.
        tvMan.setOnClickListener {
            EventBus.getDefault().post("男")
            dismiss()
        }
        tvWoman.setOnClickListener {
            EventBus.getDefault().post("女")
            dismiss()
        }


    }
}
