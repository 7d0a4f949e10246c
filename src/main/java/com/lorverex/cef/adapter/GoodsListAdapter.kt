/*
 * Shows goods in a RecyclerView, one row per entry of goodsCommonList. Each row shows the name,
 * the sales count, the current and market prices, an image and an optional beans label. Tapping a
 * row opens GoodsDetailActivity with that item's goods_commonid.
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
import com.lorverex.cef.bean.GoodsListBean
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.ImageUtil

class GoodsListAdapter(private val mContext: Context, private val goodsCommonList: List<GoodsListBean.ResultBean.GoodsCommonlistBean>
) : RecyclerView.Adapter<GoodsListAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rv_goods_list_layout, parent, false)
        return Holder(view)
    }

    /**
     * Looks up every view through findViewById on each bind, because Holder keeps no references.
     * Every view is reset here because holders are reused for other rows.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_goods_name).text = goodsCommonList[position].goods_name
        // The listener reads the list at the position captured when the row was bound, and passes
        // goods_commonid under the key "goodsCommonId".
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            intent.putExtra("goodsCommonId", goodsCommonList[position].goods_commonid)
            mContext.startActivity(intent)
        }
        // Appends a fixed suffix to the raw goods_salenum string, so "12" is shown as "12人已经购买".
        holder.itemView.findViewById<TextView>(R.id.tv_goods_buy_num).text = goodsCommonList[position].goods_salenum + "人已经购买"
        holder.itemView.findViewById<TextView>(R.id.tv_goods_price).text = "￥ " + goodsCommonList[position].goods_price
        DisplayUtil.setTextViewDeleteLine(holder.itemView.findViewById(R.id.tv_goods_previous_price))
        holder.itemView.findViewById<TextView>(R.id.tv_goods_previous_price).text = "￥ " + goodsCommonList[position].goods_marketprice
        ImageUtil.bind(holder.itemView.findViewById(R.id.iv_goods_item), goodsCommonList[position].goods_image_url, R.drawable.ic_holder_4_5, R.drawable.ic_holder_4_5)
        val goods_beans = goodsCommonList[position].goods_beans
        // goods_beans is cast to String and hidden only when it equals exactly "0". For example,
        // "0" gives GONE and "5" shows "+福豆:5". Both branches set visibility so that a recycled
        // row hidden earlier becomes visible again.
        if ((goods_beans as String).contentEquals("0")) {
            holder.itemView.findViewById<TextView>(R.id.tv_goods_beans).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_goods_beans).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_goods_beans).text = "+福豆:" + goodsCommonList[position].goods_beans
        }
    }

    override fun getItemCount(): Int {
        return goodsCommonList.size
    }

    /**
     * Holds no view references of its own, so onBindViewHolder looks up each child view every
     * time.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
