/*
 * Builds a bottom-anchored dialog that shows share entries in a four-column grid. All views are
 * inflated and wired in the constructor through initView, so showDialog only displays the dialog.
 * A long press on an item passes that item view's tag to the optional listener and then dismisses
 * the dialog. The cancel text only dismisses.
 */
package com.torteren.suimi.utils

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torteren.suimi.R
import com.torteren.suimi.adapter.ShareItemAdapter
import com.torteren.suimi.event.BottomShareEntity
import com.torteren.suimi.listener.DialogResultListener
import com.torteren.suimi.listener.ItemLongClickListener

class BottomShareDialog(context: Context, mutableList: List<BottomShareEntity>, private val shareListener: DialogResultListener?) {

    /**
     * Assigned in initView during construction, so it is set before any other method runs.
     */
    private lateinit var mShareTopImage: ImageView // 分享图片的头部

    private val mContext: Context = context

    private val shareItems: List<BottomShareEntity> = mutableList

    /**
     * Created on first access, which happens inside initView when the content view is set.
     */
    private val bottomDialog: Dialog by lazy { Dialog(mContext, R.style.BottomDialog) } //底部弹窗

    /**
     * Runs after the property initializers above, so mContext and shareItems are ready when
     * initView reads them.
     */
    init {
        initView()
    }

    private fun initView() {

        // 加载弹窗布局
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_circle, null)

        mShareTopImage = contentView.findViewById(R.id.share_top_image) as ImageView
        // 分享的选项列表
        val shareItemList = contentView.findViewById(R.id.share_list) as RecyclerView
        val shareCancelText = contentView.findViewById(R.id.share_cancel) as TextView
        shareCancelText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                bottomDialog.dismiss()
            }
        })

        // Four entries per row; six entries give a row of four and a row of two.
        shareItemList.layoutManager = GridLayoutManager(mContext, 4)
        val shareItemAdapter = ShareItemAdapter(mContext, shareItems)
        shareItemAdapter.setOnItemLongClickListener(object :ItemLongClickListener{
            override fun onItemLongClick(view: View, position: Int) {
                // The result string is the view's tag, not the position. The listener also
                // receives the dialog and is called before dismissal.
                shareListener?.onInputConfirmed(bottomDialog, view.tag.toString())
                bottomDialog.dismiss()
            }
        })
        shareItemList.adapter = shareItemAdapter
        //设置布局
        bottomDialog.setContentView(contentView)
        // Read only after setContentView, because a view inflated with a null parent has no layout
        // params before that.
        val marginParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        //设置左右边距
        marginParams.width = mContext.resources.displayMetrics.widthPixels - dpToPx(mContext, 16f)
        //设置底部边距
        marginParams.bottomMargin = dpToPx(mContext, 8f)
        // Reassigning applies the new values; at density 3, a 1080px-wide screen gives 1080 − 48 =
        // 1032px.
        contentView.layoutParams = marginParams

        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window.setGravity(Gravity.BOTTOM)
        bottomDialog.window.setWindowAnimations(R.style.BottomDialog_Animation)
    }


    fun showDialog()
    {
        // An exception from show is printed and swallowed, so callers get no signal that the
        // dialog did not appear.
        try{
            bottomDialog.show()
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * Scales by the display density and truncates: 1dp at density 2.625 gives 2.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }
}
