/*
 * Fills each recommend_list_item row with a goods entry's image, name, price and 福豆 count, and
 * opens GoodsDetailActivity with only the goodsCommonId extra when a row is tapped. Rows are
 * inflated bare, and every view is looked up by id again on each bind.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.bean.CartBean
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.widget.FlexibleImageView

class SignInAdapter(val mContext: Context, val data: List<CartBean.ResultEntity.GoodsCommonlistEntity>) :
        RecyclerView.Adapter<SignInAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val iv_catalog_goods = holder.itemView.findViewById<FlexibleImageView>(R.id.iv_catalog_goods)
        // A goods without an image URL shows the placeholder.
        val imageurl = data.get(position).goods_image_url ?: "";
        ImageUtil.bind(iv_catalog_goods, imageurl, R.drawable.ic_holder_4_5, R.drawable.ic_holder_4_5)
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_name).setText(data.get(position).goods_name)
        // The price is set as the raw string, with no ￥ prefix.
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_price).setText(data.get(position).goods_price)
        // The beans label is visible only for a non-empty value other than "0"; setting GONE
        // otherwise clears a recycled row's earlier state.
        if (!TextUtils.isEmpty(data.get(position).goods_beans) && !data.get(position).goods_beans.equals("0")) {
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).setVisibility(View.GONE)
        }
        // The text is set whatever the visibility, so a hidden label still holds, for example, "
        // +福豆:0".
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).setText(" +福豆:${data.get(position).goods_beans}")
        // The click uses the position captured at this bind to pick the goods id.
        holder.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, GoodsDetailActivity::class.java)
                    .putExtra("goodsCommonId", data.get(position).goods_commonid))
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }
    class Holder(view: View) : RecyclerView.ViewHolder(view)

}
