/*
 * Fills each goods_list_item row of a RecyclerView from a list of goods, showing the name, the
 * current and struck-through market prices, a discount, an optional 福豆 count and an image. Tapping
 * a row opens GoodsDetailActivity. onCreateViewHolder inflates a bare row, and onBindViewHolder
 * looks up every view by id again on each bind, writing all of its values from the goods at that
 * position.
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
import com.lorverex.cef.bean.GoodsListBean
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.widget.FlexibleImageView

class ShopGoodsListAdapter
(val context: Context, val goodsList:List<GoodsListBean.ResultBean.GoodsCommonlistBean>) :RecyclerView.Adapter<ShopGoodsListAdapter.Holder>(){
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_name).setText(goodsList.get(position).goods_name)
        // The listener keeps the position from this bind and passes goods_commonid and gc_id_1 as
        // the extras goodsCommonId and gcId.
        holder.itemView.setOnClickListener {
            var intent:Intent= Intent(context,GoodsDetailActivity::class.java);
            intent.putExtra("goodsCommonId",goodsList.get(position).goods_commonid)
            intent.putExtra("gcId",goodsList.get(position).gc_id_1)
            context.startActivity(intent)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_price).setText("￥" + goodsList.get(position).goods_price)
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_previous_price).setText("￥" + goodsList.get(position).goods_marketprice)
        DisplayUtil.setTextViewDeleteLine(holder.itemView.findViewById(R.id.tv_catalog_goods_previous_price))
        // goods_discount is parsed as a float and divided by ten, so "85" shows 8.5折 and "90"
        // shows 9.0折; text that is not a number makes toFloat throw NumberFormatException.
        holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_discount).setText("${(goodsList.get(position).goods_discount.toFloat()/10) }折")
        // The label is shown only for a non-empty goods_beans other than exactly "0"; the else
        // branch hides it again because a recycled row may still be VISIBLE from an earlier item.
        if (!TextUtils.isEmpty(goodsList.get(position).goods_beans)&&!goodsList.get(position).goods_beans.contentEquals("0")){
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).setText("+福豆:${goodsList.get(position).goods_beans}")
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.tv_catalog_goods_beans).visibility=View.GONE
        }

        // A goods without an image URL shows the placeholder.
        var imageurl = goodsList.get(position).goods_image_url ?: "";
        val iv_catalog_goods = holder.itemView.findViewById<FlexibleImageView>(R.id.iv_catalog_goods)
        ImageUtil.bind(iv_catalog_goods, imageurl, R.drawable.ic_holder_4_5, R.drawable.ic_holder_4_5)
    }

    override fun getItemCount(): Int {
      return goodsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself, while
        // parent still supplies the layout params.
        var view : View = LayoutInflater.from(context).inflate(R.layout.goods_list_item,parent,false)
        return Holder(view)
    }
    class Holder (view: View) : RecyclerView.ViewHolder(view)
}
