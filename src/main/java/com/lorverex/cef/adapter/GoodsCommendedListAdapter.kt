/*
 * Lists recommended goods in a RecyclerView with the name, the current price, the market price
 * passed to DisplayUtil.setTextViewDeleteLine, an optional bean bonus and an image. Tapping a row
 * starts GoodsDetailActivity, passing the row's goods_commonid and gc_id_1 as the "goodsCommonId"
 * and "gcId" extras. Holder is a plain nested ViewHolder, and views are looked up again on each
 * bind.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.bean.GoodsDetailBean
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.widget.FlexibleImageView

class GoodsCommendedListAdapter(val context: Context, val goodsList: MutableList<GoodsDetailBean.ResultEntity.GoodsCommendlistEntity>) :
        RecyclerView.Adapter<GoodsCommendedListAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_name).text = goodsList[position].goods_name
        holder.itemView.setOnClickListener {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("goodsCommonId", goodsList[position].goods_commonid)
            intent.putExtra("gcId", goodsList[position].gc_id_1)
            context.startActivity(intent)
        }
        // Both prices are shown as the raw strings prefixed with "￥"; no number formatting is
        // applied.
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_price).text = "￥" + goodsList[position].goods_price
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_previous_price).text = "￥" + goodsList[position].goods_marketprice
        DisplayUtil.setTextViewDeleteLine(holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_previous_price))
        val goodsBeans = goodsList[position].goods_beans
        // Only the exact string "0" hides the bean label; any other value, such as "0.00", shows
        // it with the "+福豆:" prefix. Visibility is set in both branches because rows are reused.
        if (goodsBeans.contentEquals("0")) {
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).text = "+福豆:" + goodsList[position].goods_beans
        }
        val iv = holder.itemView.findViewById<FlexibleImageView>(R.id.iv_catalog_goods)
        val goodsImageUrl = goodsList[position].goods_image_url;
        // The same placeholder drawable is passed for both drawable arguments of ImageUtil.bind.
        ImageUtil.bind(iv, goodsImageUrl, R.drawable.ic_holder_4_5, R.drawable.ic_holder_4_5)
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false)
        return Holder(view)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
