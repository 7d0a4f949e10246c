/*
 * Shows the user's favourited goods as list rows, each filled only from the first entry of its
 * goods_commonlist: name, price, preview image and the id passed on when the row is tapped. The
 * delete icon opens a confirmation dialog, and confirming calls deleteCollection, which posts the
 * favourite's fav_id to the server. On success the adapter removes the item from the same data
 * list it renders, asks the RecyclerView to refresh, and posts two EventBus events so other
 * screens can react to the change.
 */
package com.lorverex.cef.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.bean.CollectionBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.widget.AutoRecyclerView
import com.lorverex.cef.widget.FlexibleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * data is the live list behind the rows and is changed in place by deleteCollection;
 * autoRecyclerView is kept only so that method can reach the adapter to send change notifications.
 */
class MineCollectionAdapter(var mContext: BaseActivity, var data: MutableList<CollectionBean.ResultEntity.FavoritesListEntity>, var autoRecyclerView: AutoRecyclerView) : RecyclerView.Adapter<MineCollectionAdapter.ViewHolder>() {
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MineCollectionAdapter.ViewHolder, position: Int) {
        // Each favourite needs at least one goods entry, since only index 0 of goods_commonlist is
        // read here and below.
        holder.itemView.findViewById<TextView>(R.id.tv_collection_goods_name).text = data[position].goods_commonlist[0].goods_name
        // Beans are appended only when non-empty and not "0": price "99.00" with beans "20" shows
        // "￥99.00 +福豆20", while beans "0" or "" shows "￥99.00".
        if (!TextUtils.isEmpty(data[position].goods_commonlist[0].goods_beans)&&
                !data[position].goods_commonlist[0].goods_beans.contentEquals("0"))
            holder.itemView.findViewById<TextView>(R.id.tv_collection_goods_price).text =
                    "￥" + data[position].goods_commonlist[0].goods_price + " +福豆" + data[position].goods_commonlist[0].goods_beans
        else
            holder.itemView.findViewById<TextView>(R.id.tv_collection_goods_price).text =
                    "￥" + data[position].goods_commonlist[0].goods_price
        val imageView = holder.itemView.findViewById<FlexibleImageView>(R.id.iv_collection_goods_preview)
        val url = data[position].goods_commonlist[0].goods_image_url
        ImageUtil.bind(
                imageView,
                url,
                R.drawable.ic_holder_4_5,
                R.drawable.ic_holder_4_5
        )
        holder.itemView.findViewById<ImageView>(R.id.iv_collection_goods_del).setOnClickListener {
            // The item object is taken at tap time and handed to deleteCollection, which finds its
            // row again by value rather than trusting this bind-time position.
            val item = data[position]
            ShowDialog.showSelectDialog(mContext, "删除收藏", "您确定要删除收藏商品吗?", "", View.OnClickListener {
                deleteCollection(item)
            })
        }
        // position is captured when the row is bound, so the id sent is correct only while the
        // rows are rebound after every removal.
        holder.itemView.setOnClickListener{
            mContext.startActivity(
                    Intent(mContext, GoodsDetailActivity::class.java)
                            .putExtra("goodsCommonId", data[position].goods_commonlist[0].goods_commonid)
            )
        }
    }

    /**
     * The server is asked first, and the local list changes only on success. On failure the list
     * stays as it was and the server's reason is shown as a toast. The row is looked up again on
     * success, since an earlier deletion may have moved it.
     */
    private fun deleteCollection(item: CollectionBean.ResultEntity.FavoritesListEntity) {
        val json = JSONObject()
        json.put("fav_id", item.fav_id)
        mContext.httpPost(
                "https://www.shop.example/mobile/index.php?act=favorites&op=del_favorites",
                json,
                object : HttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {
                        // indexOf matches with equals; if the item is gone already the result is
                        // -1 and nothing is removed.
                        val position = data.indexOf(item)
                        if (position >= 0) {
                            autoRecyclerView.adapter.notifyItemRemoved(position)
                            data.removeAt(position)
                        }
                        // Rebinding every remaining row renews the click listeners, whose captured
                        // positions would otherwise point one row too far after the removal.
                        autoRecyclerView.adapter.notifyItemRangeChanged(0, data.size)
                        // The count event carries the size after removal, so 5 favourites with one
                        // deleted reports 4.
                        EventBus.getDefault()
                                .post(MessageEvent.MineCollection(data.size))
                        EventBus.getDefault()
                                .post(MessageEvent.UpdateGoodsFavorite())
                    }

                    // The list and rows are left untouched on failure.
                    override fun onFailed(reason: String) {
                        ShowToast.shortToast(reason)
                    }
                })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MineCollectionAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(
                R.layout.rv_collection_list_item,
                parent,
                false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
