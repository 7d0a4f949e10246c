package com.lorverex.cef.util

/**
 * Groups plain event classes used as messages. Each carries at most two mutable Int fields, and
 * the empty ones carry nothing beyond their type.
 */
object MessageEvent {
    class ChangeFragment(var pos: Int)
    class WxPayResultEvent(var success: Int, var type: Int)
    class UpdateCartEvent(var update: Int)
    class UpdateOrderEvent(var orderType: Int)
    class UpdateGoodsFavorite
    class MineCollection(var size: Int)
    class ChangeFragmentInGoodsDetailActivity(var pos: Int)
    class UpdateReceiptList
    class OilCardOrder
    class OilCardRechargeRecord
    class UpdateUserFragement
}
