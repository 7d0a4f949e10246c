/*
 * Drives a RecyclerView that lists cart store packages first, then one middle row holding the
 * empty-cart notice and the recommendation title, then recommended goods. Check states and
 * quantities live on the CartBean entities in data and are changed in place. After each change,
 * totals are recomputed from data and sent to the handler as TOTAL_PRICE (selected quantity in
 * arg1, price as obj) and CHECK_ALL messages. Quantity changes are applied locally first and then
 * sent to the server, and a failed request runs the opposite step. The context must be a
 * BaseActivity for the loading-dialog calls.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.activity.MineCollectionActivity
import com.lorverex.cef.bean.CartBean
import com.lorverex.cef.util.AtyManager
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.FlexibleImageView

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter edits the entries of data in place, so the caller's objects see every check and
 * quantity change. recyclerView is only used to send change notifications through its adapter.
 */
class CartListAdapter(private val context: Context, private val data: List<CartBean.ResultEntity.CartListEntity>, private val dataRec: List<CartBean.ResultEntity.GoodsCommonlistEntity>, private val recyclerView: RecyclerView, private val handler:Handler) : RecyclerView.Adapter<CartListAdapter.CartHolder>() {
    private val layoutInflater = LayoutInflater.from(context)
    var isEditMode = false

    /**
     * Rows are ordered cart packages, one middle row, then recommendations. Example: with 2
     * packages and 3 recommendations, positions 0 and 1 are CART_LIST, 2 is MIDDLE_FIELD, and 3 to
     * 5 are RECOMMEND_LIST.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < data.size) {
            return CART_LIST
        } else if (position == data.size) {
            return MIDDLE_FIELD
        }
        return RECOMMEND_LIST
    }

    /**
     * onBindViewHolder chooses its branch with isCart and isHeader rather than the view type, so
     * both must match getItemViewType.
     */
    private fun isCart(position: Int): Boolean {
        return position < data.size
    }

    private fun isHeader(position: Int): Boolean {
        return position == data.size
    }

    /**
     * One holder class serves all three layouts. Views missing from the inflated layout stay null
     * in CartHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartHolder {
        val holder: CartHolder
        if (viewType == RECOMMEND_LIST) {
            val view = layoutInflater.inflate(R.layout.goods_list_item, parent, false)
            holder = CartHolder(view)
        } else if (viewType == CART_LIST) {
            val view = layoutInflater.inflate(R.layout.rv_cart_package_item, parent, false)
            holder = CartHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.rv_cart_recommand_header, parent, false)
            holder = CartHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: CartHolder, position: Int) {
        when {
            isCart(position) -> {
                holder.tvStoreName?.text = data[position].store_name
                // Holders are recycled and goods rows are appended below. Without clearing first,
                // rows from an earlier bind would pile up.
                holder.llAttachGoods?.removeAllViews()
                holder.cbPackageCheck?.isChecked = data[position].ispChecked()
                // Toggling the package copies the new package state to every goods line of that
                // store. The row is then rebound, and fresh totals and the all-selected state go
                // to the handler.
                holder.cbPackageCheck?.setOnClickListener {
                    val count = data[position].goods_list.size
                    data[position].setpChecked(!data[position].ispChecked())
                    for (i in 0 .. count-1) {
                        data[position].goods_list[i].isChecked = data[position].ispChecked()
                    }
                    recyclerView.adapter.notifyItemChanged(position)
                    handler.obtainMessage(TOTAL_PRICE, getSelectedCount(), 0, getTotalPrice()).sendToTarget()
                    handler.obtainMessage(CHECK_ALL, isAllSelected()).sendToTarget()
                }
                val count = data[position].goods_list.size
                for (goodsIndex in 0..count - 1) {
                    // This rebuilds one row per goods line on every bind. The listeners capture
                    // position and goodsIndex as they are at bind time.
                    val itemView = layoutInflater.inflate(R.layout.rv_cart_list_item, holder.itemView as ViewGroup, false)
                    val cbGoodsCheck = itemView.findViewById<CheckBox>(R.id.cb_cart_goods_check)
                    val ivPreview = itemView.findViewById<ImageView>(R.id.iv_cart_goods_preview)
                    val ivAdd = itemView.findViewById<ImageView>(R.id.iv_cart_goods_add)
                    val ivSub = itemView.findViewById<ImageView>(R.id.iv_cart_goods_sub)
                    val tvGoodsName = itemView.findViewById<TextView>(R.id.tv_cart_goods_name)
                    val tvGoodsNum = itemView.findViewById<TextView>(R.id.tv_cart_goods_num)
                    val tvGoodsPrice = itemView.findViewById<TextView>(R.id.tv_cart_goods_price)
                    // During binding, any unchecked goods line clears the package flag. Binding
                    // never sets the flag back to true; only the click handlers do.
                    if (!data[position].goods_list[goodsIndex].isChecked) {
                        data[position].setpChecked(false)
                        holder.cbPackageCheck?.isChecked = data[position].ispChecked()
                    }
                    cbGoodsCheck.isChecked = data[position].goods_list[goodsIndex].isChecked
                    // The totals are posted before the package flag is recomputed, because totals
                    // depend only on the goods flags. The package flag ends true only if every
                    // line counted at bind time is checked.
                    cbGoodsCheck.setOnClickListener {
                        data[position].goods_list[goodsIndex].isChecked = !data[position].goods_list[goodsIndex].isChecked
                        handler.obtainMessage(TOTAL_PRICE, getSelectedCount(), 0, getTotalPrice()).sendToTarget()
                        handler.obtainMessage(CHECK_ALL, isAllSelected()).sendToTarget()
                        data[position].setpChecked(true)
                        for (i in 0..count - 1) {
                            if (!data[position].goods_list[i].isChecked) {
                                data[position].setpChecked(false)
                            }
                        }
                        holder.cbPackageCheck?.isChecked = data[position].ispChecked()
                        recyclerView.adapter.notifyItemChanged(position)
                    }
                    ivAdd.setOnClickListener{
                        addToCart(position, goodsIndex, false)
                    }
                    ivSub.setOnClickListener {
                        subFromCart(position, goodsIndex, false)
                    }
                    val goods_image_url = data[position].goods_list[goodsIndex].goods_image_url
                    ImageUtil.bind(ivPreview, goods_image_url, R.drawable.ic_holder_4_5, R.drawable.ic_holder_4_5)
                    tvGoodsName.text = data[position].goods_list[goodsIndex].goods_name
                    tvGoodsNum.text = data[position].goods_list[goodsIndex].goods_num
                    // Example: price "12.5" with beans "0" or empty shows "￥12.5". With beans "30"
                    // it shows "￥12.5 +福豆30".
                    tvGoodsPrice.text = "￥" + data[position].goods_list[goodsIndex].goods_price + if (TextUtils.equals("0", data[position].goods_list[goodsIndex].goods_beans) || TextUtils.isEmpty(data[position].goods_list[goodsIndex].goods_beans)) ("") else (" +福豆" + data[position].goods_list[goodsIndex].goods_beans)
                    // The listener receives the row view, the store position and the goods index
                    // within that store.
                    itemView.setOnClickListener({ v -> onItemClickListener?.invoke(v,position, goodsIndex) })
                    holder.llAttachGoods?.addView(itemView)
                }
            }
            isHeader(position) -> {
                // This relies on llNoCart's third child being a LinearLayout with at least two
                // children. A different header layout makes these casts throw. The first button
                // closes every activity except MainActivity, then posts a ChangeFragment(1) event.
                val changeBtn = (holder.llNoCart?.getChildAt(2) as LinearLayout).getChildAt(0)
                changeBtn.setOnClickListener{ _ ->
                    AtyManager.finishAllActivitiesExcept(MainActivity::class.java)
                    EventBus.getDefault().post(MessageEvent.ChangeFragment(1))
                }
                (((holder.llNoCart?.getChildAt(2) as LinearLayout).getChildAt(1) as TextView)).text="我的收藏"
                ((holder.llNoCart?.getChildAt(2) as LinearLayout).getChildAt(1)).setOnClickListener{_ ->
                    if (UserInfo.isLogin()) {
                        // When logged in, the collection screen opens with collection_type 0;
                        // otherwise the login screen opens.
                        context.startActivity(Intent(context, MineCollectionActivity::class.java)
                                .putExtra("collection_type", 0))
                    } else {
                        context.startActivity(Intent(context, LoginActivity::class.java))
                    }
                }
                // Empty-cart layout is shown only when the cart is empty
                if (data.size==0) {
                    holder.llNoCart?.visibility = View.VISIBLE
                }else{
                    holder.llNoCart?.visibility = View.GONE
                }
                // Recommendation title is shown only when there are recommendations
                if (dataRec.size != 0){
                    holder.llCartTitle?.visibility=View.VISIBLE
                }else{
                    holder.llCartTitle?.visibility=View.GONE
                }
            }
            else ->{
                // The recommendation index skips the cart rows and the middle row. With 2
                // packages, position 3 maps to dataRec[0]. The !! requires goods_list_item to
                // contain the preview view.
                ImageUtil.bind(holder.ivCartRecPreview!!, dataRec[position - data.size - 1].goods_image_url)
                holder.tvRecGoodsName?.text = dataRec[position - data.size - 1].goods_name
                holder.tvRecGoodsPrice?.text = "￥"+dataRec[position - data.size - 1].goods_price+
                        if (TextUtils.equals("0", dataRec[position - data.size - 1].goods_beans) || TextUtils.isEmpty(dataRec[position - data.size - 1].goods_beans)) ("")else (" +福豆" +dataRec[position - data.size - 1].goods_beans)
                holder.tvRecGoodsOriginPrice?.text = "￥"+dataRec[position - data.size - 1].goods_marketprice
                // Recommendations pass 0 as the goods index. A listener must use the position
                // (greater than data.size) to tell them apart from the first goods line of a
                // package.
                holder.itemView.setOnClickListener({v -> onItemClickListener?.invoke(v,position, 0)})
            }
        }
    }

    /**
     * Quantities are strings parsed with toInt, so non-numeric values throw NumberFormatException.
     * Example: num "3" with storage "5" becomes "4" and sends flag 0. At "5" only a toast is
     * shown.
     */
    private fun addToCart(pos: Int, goods_position: Int, isFailed: Boolean){
        if (data[pos].goods_list[goods_position].goods_num.toInt() < data[pos].goods_list[goods_position].goods_storage.toInt()) {
            data[pos].goods_list[goods_position].goods_num = (data[pos].goods_list[goods_position].goods_num.toInt() + 1).toString()
            recyclerView.adapter.notifyItemChanged(pos)
            updateCartNum(0, pos, goods_position, isFailed)
        } else {
            ShowToast.shortToast("不能再加了")
        }
    }

    private fun subFromCart(pos: Int, goods_position: Int, isFailed: Boolean){
        // If the quantity is above storage, it is first clamped to storage (num 7, storage 5 gives
        // 5, flag 2). Otherwise it drops by one (flag 1). At 1 or below only a toast is shown, so
        // this path never takes the quantity under 1.
        if (data[pos].goods_list[goods_position].goods_num.toInt() > 1 && data[pos].goods_list[goods_position].goods_num.toInt() > data[pos].goods_list[goods_position].goods_storage.toInt()) {
            data[pos].goods_list[goods_position].goods_num = data[pos].goods_list[goods_position].goods_storage.toInt().toString()
            recyclerView.adapter.notifyItemChanged(pos)
            updateCartNum(2, pos, goods_position, isFailed)
        } else if (data[pos].goods_list[goods_position].goods_num.toInt() > 1) {
            data[pos].goods_list[goods_position].goods_num = (data[pos].goods_list[goods_position].goods_num.toInt() - 1).toString()
            recyclerView.adapter.notifyItemChanged(pos)
            updateCartNum(1, pos, goods_position, isFailed)
        } else {
            ShowToast.shortToast("不能再减了")
        }
    }

    /**
     * flags records the local change: 0 is an increment, 1 a decrement and 2 a clamp to storage.
     * Totals are posted on every call. The server request is skipped when isFailed is true, so an
     * undo is not sent again.
     */
    private fun updateCartNum(flags: Int, pos: Int, goods_position: Int, isFailed: Boolean){
        handler.obtainMessage(TOTAL_PRICE, getSelectedCount(), 0, getTotalPrice()).sendToTarget()
        handler.obtainMessage(CHECK_ALL, isAllSelected()).sendToTarget()
        if (!isFailed) {
            (context as BaseActivity).showLoadingDialog("正在更新购物车", false)
            val jsonObject = JSONObject()
            // A JSON put failure is only logged, and the request is still sent with whatever
            // fields were set.
            try {
                jsonObject.put("cart_id", data[pos].goods_list[goods_position].cart_id)
                jsonObject.put("quantity", data[pos].goods_list[goods_position].goods_num)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            HttpUtil.post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity", jsonObject, object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) = (context as BaseActivity).dismissLoadingDialog()

                // On failure the local change is undone by the opposite step with isFailed true.
                // An increment is reversed by subFromCart and a decrement by addToCart. A clamp
                // (flag 2) is only printed and stays in place.
                override fun onFailed(reason: String) {
                    (context as BaseActivity).dismissLoadingDialog()
                    ShowToast.shortToast(reason)
                    when(flags){
                        0 -> subFromCart(pos, goods_position, true)
                        1 -> addToCart(pos, goods_position, true)
                        else -> println("update to storage failed")
                    }
                }
            })
        }
    }

    /**
     * The extra 1 is the middle row, which is always present, even when both lists are empty.
     */
    override fun getItemCount(): Int= data.size + dataRec.size + 1

    /**
     * Called with (view, adapter position, goods index); see the two click sites in
     * onBindViewHolder.
     */
    private var onItemClickListener:((View, Int, Int) -> Unit)? = null

    interface OnItemClickListener {fun onItemClick(view: View, pos: Int, goodsPosition: Int)}

    fun getTotalPrice(): Float {
        var totalPrice = 0f
        data.forEach{
            it.goods_list.forEach{
                if(it.isChecked) {
                    totalPrice += it.goods_price.toFloat() * it.goods_num.toInt()
                }
            }
        }
        return totalPrice
    }

    /**
     * Counts quantities, not lines. Two checked lines with quantities 2 and 1 give 3.
     */
    fun getSelectedCount():Int{
        var count = 0
        data.forEach{
            it.goods_list.forEach{
                if(it.isChecked) {
                    count += it.goods_num.toInt()
                }
            }
        }
        return count
    }

    /**
     * True only when every goods line is checked; with no packages or no goods it stays true.
     * return@forEach only skips the current item, and once false the result stays false.
     */
    fun isAllSelected(): Boolean {
        var isAllSelected = true
        data.forEach{
            it.goods_list.forEach{
                if(!it.isChecked) {
                    isAllSelected = false
                    return@forEach
                }
            }
        }
        return isAllSelected
    }

    /**
     * flag must be non-null because of the !!. Only the cart rows 0 until data.size are notified,
     * so the middle and recommendation rows are not rebound.
     */
    fun selectAll(flag: Boolean?) {
        data.forEach{
            it.setpChecked(flag!!)
            it.goods_list.forEach{
                it.isChecked = flag!!
            }
        }
        recyclerView.adapter.notifyItemRangeChanged(0, data.size)
        handler.obtainMessage(TOTAL_PRICE, getSelectedCount(), 0, getTotalPrice()).sendToTarget()
        handler.obtainMessage(CHECK_ALL, isAllSelected()).sendToTarget()
    }

    fun setOnItemClickListener(onItemClickListener: (View, Int, Int) -> Unit) {this.onItemClickListener = onItemClickListener}

    /**
     * Every lookup runs against whichever of the three layouts was inflated. Ids missing from that
     * layout leave the field null, which is why binding uses safe calls.
     */
    inner class CartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cbPackageCheck: CheckBox? = itemView.findViewById(R.id.cb_cart_head_check)
        var tvStoreName: TextView? = itemView.findViewById(R.id.tv_cart_shop)
        var llAttachGoods: LinearLayout? = itemView.findViewById(R.id.rv_attach_goods)
        var llNoCart:LinearLayout? = itemView.findViewById(R.id.ll_cart_empty)
        var llCartTitle:LinearLayout? = itemView.findViewById(R.id.ll_cart_recommend_title)
        var ivCartRecPreview: ImageView? = this.itemView.findViewById<FlexibleImageView>(R.id.iv_goods_list_preview)
        var tvRecGoodsName: TextView? = this.itemView.findViewById<TextView>(R.id.tv_goods_list_name)
        var tvRecGoodsPrice: TextView? = this.itemView.findViewById<TextView>(R.id.tv_goods_list_price)
        var tvRecGoodsOriginPrice: TextView? = this.itemView.findViewById<TextView>(R.id.tv_goods_list_original_price)
        var tvRecGoodsDiscount: TextView? = this.itemView.findViewById<TextView>(R.id.tv_goods_list_discount)
    }
    companion object {
        /**
         * TOTAL_PRICE and CHECK_ALL are the handler message codes. The other three are view types
         * and must stay distinct from each other.
         */
        val TOTAL_PRICE = 1000
        val CHECK_ALL = 1001
        val MIDDLE_FIELD = 2002
        val RECOMMEND_LIST = 2001
        val CART_LIST = 2000
    }
}
