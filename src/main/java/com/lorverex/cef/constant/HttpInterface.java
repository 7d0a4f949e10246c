/*
 * Collects the server endpoints as string constants, each built by appending an act value and an
 * "&op=" operation to a shared prefix that ends in "act=". Because every piece is a literal or
 * another constant, each field is a compile-time constant that the compiler copies into the
 * classes that read it, so changing a URL here needs those classes rebuilt too. Constants holding
 * %s or %d are templates for String.format: arguments fill them in order, a missing one throws
 * MissingFormatArgumentException, and a String given for %d throws
 * IllegalFormatConversionException. For example, formatting GOODS_LIST with "12", 10, 1 ends the
 * URL in gc_id=12&client=android&page=10&curpage=1.
 */
package com.lorverex.cef.constant;

/**
 * 接口函数
 */

public class HttpInterface {


    /**
     * Private, so other classes cannot read this prefix and only get the finished constants below.
     * Each constant appends its act name next; LOGIN, for instance, becomes this prefix followed
     * by "login&op=index". The prefix equals DOMAIN plus "/index.php?act=", the same text the
     * payment callbacks in CefConstant rebuild from DOMAIN, so the two must change together.
     */
    private static final String BASE_URL = "https://www.fuelstore.example/mobile/index.php?act=";
    /**
     * Public root that CefConstant extends with index.php query strings for its payment callback
     * URLs. Changing it here moves those callbacks as well as every endpoint built on the private
     * prefix.
     */
    public static final String DOMAIN = "https://www.fuelstore.example/mobile";// 主域名
    /**
     * Site root without the mobile path. Within this class only GOODS_SHARED_URL builds on it, so
     * shared product links point outside the mobile section.
     */
    public static final String BASE_SHARED = "https://www.fuelstore.example";
    /**
     * Ends in "goods_id=" with no placeholder, so the caller appends the goods id by concatenation
     * rather than String.format. An empty id leaves the parameter blank.
     */
    public static final String GOODS_SHARED_URL = BASE_SHARED + "/wap/tmpl/share_product.html?goods_id="; // 分享

    /**
     * 微信登录模块
     */
    // 第三方注册
    public static final String THIRD_REGISTER = HttpInterface.BASE_URL + "login&op=register_from_other";
    // 注册
    public static final String REGISTER = HttpInterface.BASE_URL + "login&op=register";
    // 修改用户信息
    public static final String MODIFY_USER_INFO = HttpInterface.BASE_URL + "personal_data&op=change_personal_data";
    //福卡仓库首页
    public static final String HOME_PAGE = HttpInterface.BASE_URL + "fuelcard_home&op=home&special_id=7&type=app&client=android";
    /**
     * Shares the login act with REGISTER and LOGIN and differs from them only in its op. It
     * carries no placeholders, so any parameters travel outside this string.
     */
    public static final String IS_THIRD_LOGIN = HttpInterface.BASE_URL + "login&op=other_login";
    /**
     * Uses the third_account act, like THIRD_BUNDLE and THIRD_UNBUNDLE below, with op index.
     */
    public static final String IS_THIRD_BUNDLE = HttpInterface.BASE_URL + "third_account&op=index";
    // 绑定微信
    public static final String THIRD_BUNDLE = HttpInterface.BASE_URL + "third_account&op=setting_third";
    // 解绑微信
    public static final String THIRD_UNBUNDLE = HttpInterface.BASE_URL + "third_account&op=close_third";


    /**
     * 注册模块
     */
    // 获取图形验证码
    public static final String GET_PICTURE_CODE = HttpInterface.BASE_URL + "register&op=get_check_code_mobile&client=android";
    // 获取短信验证码
    public static final String VERIFY_CODE = HttpInterface.BASE_URL + "register&op=get_verify_code_pc";
    // 重置密码
    public static final String RESET_PASSWORD = HttpInterface.BASE_URL + "reset_password&op=reset_password";

    /**
     * 登录模块
     */
    /*修改手机号*/
    public static final String CHECK_LOGIN_PIC_CODE = HttpInterface.BASE_URL + "login&op=check_check_code_mobile";
    /**
     * One of three change_mobile operations here, next to MODIFY_BIND_PHONE and MODIFY_PASSWORD.
     * The URL holds no placeholders.
     */
    public static final String CHECK_PASSWORD = HttpInterface.BASE_URL + "change_mobile&op=validate_passwd";
    /**
     * Calls op modify_bind_mobile on the same change_mobile act as CHECK_PASSWORD. Nothing in this
     * class enforces an order between the two, so any required sequence rests with the callers and
     * the server.
     */
    public static final String MODIFY_BIND_PHONE = HttpInterface.BASE_URL + "change_mobile&op=modify_bind_mobile";
    /*end*/
    // 修改密码
    public static final String MODIFY_PASSWORD = HttpInterface.BASE_URL + "change_mobile&op=modify_password_new";
    // 登录模块
    public static final String LOGIN = HttpInterface.BASE_URL + "login&op=index";
    // 签到得福豆
    public static final String SIGNIN_GET_BEAN = HttpInterface.BASE_URL + "bean&op=beans_login";
    // 查看福豆详情
    public static final String FUDOU_DETAIL = HttpInterface.BASE_URL + "bean&op=pointsList&key=%s&client=android";
    // 查看积分详情
    public static final String POINT_DETAIL = HttpInterface.BASE_URL + "member_points&op=pointsList&key=%s&client=android";

    /**
     * 首页模块
     */
    // 首页商品分类
    public static final String GOODS_CLASSIFICATION = HttpInterface.BASE_URL + "goods_class&client=android";
    // 首页商品类别商品列表
    public static final String GOODS_LIST = HttpInterface.BASE_URL + "goods&op=goods_commonlist&gc_id=%s&client=android" +
            "&page=%s&curpage=%s";
    // 商品详情
    public static final String GOODS_DETAIL = HttpInterface.BASE_URL + "goods&op=goods_detail_list&goods_commonid=%s&first_goods_id=%s&client=android&key=%s";


    /**
     * 加油模块
     */
    // 获取当天油的报价
    public static final String OIL_PRICE_TODAY = HttpInterface.BASE_URL + "oil_price&op=price&client=android";
    // 获取加油卡状态，及可充值的油卡
    public static final String OILCARD_TYPE = HttpInterface.BASE_URL + "fuelcard&op=FuelcardTypeList&key=KEY&client=android";
    /*福卡活动*/
    public static final String FCARD_ACTIVITIES = HttpInterface.BASE_URL+"fc_activity&op=activity_info&client=android&page=%s&curpage=%s";
    // 获取活动详情
    public static final String GET_ACTIVITIES_BY_ID = HttpInterface.BASE_URL+"fc_activity&op=getInfo";
    // 获取最新的活动
    public static final String LATEST_ACTIVITIES = HttpInterface.BASE_URL+"fuelcard_cms&op=cms_list&page=%s&curpage=%s";
    // 获取用户已参加的福卡活动
    public static final String JOIN_ACTIVITIES = HttpInterface.BASE_URL+"activity_join&op=activity_join";
    /*end*/
    // 协议内容
    public static final String USER_PROTOCOL = HttpInterface.BASE_URL + "fuelcard_cms&op=cms_contents&special_id=%s&type=app&client=android";

    /**
     * 个人中心模块
     */
    // 个人中心首页
    public static final String USER_INFO = HttpInterface.BASE_URL + "member_index&op=cef_member";
    // 油卡详细信息
    public static final String OILCARD_DETAIL = HttpInterface.BASE_URL + "fuelcard_bind&op=refresh";
    // 发票信息
    public static final String LAST_INVOICE_INFO = HttpInterface.BASE_URL + "fuelcard_invoice&op=lastInvoiceInf";
    // 发票内容列表
    public static final String RECEIPT_INFO = HttpInterface.BASE_URL + "fuelcard_invoice&op=contentList";
    // 发货提醒
    public static final String OilCARD_REMIND = HttpInterface.BASE_URL + "fuelcard_bind&op=remind";
    // 一键刷新油卡数据
    public static final String OILCARD_MINE = HttpInterface.BASE_URL + "fuelcard&op=fuelcard_bind_all";
    // 检查资料是否完善
    public static final String OILCARD_CHECK_BIND = HttpInterface.BASE_URL + "personal_data&op=complete_flag";

    // 发放油卡
    public static final String OIL_CARD_GRANT_COMMIT = HttpInterface.BASE_URL + "salesman&op=send_card";
    /**
     * Asks the apk_version act for op latest_version. Unlike many endpoints here, it adds no
     * client=android parameter.
     */
    public static final String CHECK_APP_UPDATE = HttpInterface.BASE_URL + "apk_version&op=latest_version";
    /**
     * Posts to member_feedback with op feedback_add. With no key placeholder, the member key is
     * not part of this URL.
     */
    public static final String FEEDBACK = HttpInterface.BASE_URL + "member_feedback&op=feedback_add";

    /*已绑定的油卡列表*/
    public static final String CARD_BIND=HttpInterface.BASE_URL+"salesman&op=cards_has_send&key=%s&client=android&page=%s&curpage=%s";
    /*未绑定的油卡列表*/
    public static final String CARD_NOT_BIND=HttpInterface.BASE_URL+"salesman&op=salesman_cards";
    /*获取验证码*/
    public static final String GET_GRANT_MSG_CODE=HttpInterface.BASE_URL+"salesman&op=salesman_send";
    /**
     * Same op name, get_check_code_mobile, as GET_PICTURE_CODE, but under the salesman act and
     * without client=android. The two are separate endpoints and cannot be swapped for each other.
     */
    public static final String GET_GRANT_PIC_CODE=HttpInterface.BASE_URL+"salesman&op=get_check_code_mobile";

    // 加油卡充值第一步
    public static final String OIL_RECHARGE_STEP1 = HttpInterface.BASE_URL + "fuelcard_recharge&op=recharge_step1";
    // 加油卡充值第二步
    public static final String OIL_RECHARGE_STEP2 = HttpInterface.BASE_URL + "fuelcard_recharge&op=recharge_step2";
    // 加油卡充值取消
    public static final String OIL_RECHARGE_CANCEL = HttpInterface.BASE_URL + "fuelcard_recharge&op=cancel_fcrecharge";
    // 加油卡充值记录
    public static final String OILCARD_RECHARGE_RECORD = HttpInterface.BASE_URL + "fuelcard_recharge&op=recharge_list";

    // 已绑定的油卡列表
    public static final String OILCARD_LIST = HttpInterface.BASE_URL + "fuelcard_bind&op=list_all_binded&key=%s&client=android&page=%s&curpage=%s";
    // 查看未绑定的指定状态油卡列表
    public static final String OILCARD_UNBIND_LIST = HttpInterface.BASE_URL + "fuelcard&op=fuelcard_NotBound";
    // 申请加油卡
    public static final String OILCARD_APPLY = HttpInterface.BASE_URL + "fuelcard&op=fuelcard_apply";
    // 申请加油卡订单列表
    public static final String OIL_ORDER_LIST = HttpInterface.BASE_URL + "fuelcard&op=fuelcard_apply_list&key=%s&page=%s&curpage=%s&client=android";
    // 删除申请加油卡订单
    public static final String DEL_OIL_ORDER = HttpInterface.BASE_URL + "fuelcard&op=ApplyOrderDel";
    // 取消申请加油卡订单
    public static final String CANCEL_OIL_ORDER = HttpInterface.BASE_URL + "fuelcard&op=ApplyOrderCancel";
    // 生成加油卡申请订单
    public static final String PILCARD_APPLY_PAY = HttpInterface.BASE_URL + "fuelcard&op=ApplyOrderPay";
    // 确认加油卡申请订单收货
    public static final String CONFIRM_OIL_ORDER = HttpInterface.BASE_URL + "fuelcard&op=ApplyOrderReceive";
    // 油卡绑定
    public static final String OILCARD_BIND = HttpInterface.BASE_URL + "fuelcard_bind&op=bind";
    // 查看发票申请记录
    public static final String RECEIPT_DETAIL = HttpInterface.BASE_URL + "fuelcard_invoice&op=invoice_list&client=android&page=%s&curpage=%s&key=%s";
    // 查看发票可用油卡
    public static final String RECEIPT_LIMIT = HttpInterface.BASE_URL + "fuelcard_invoice&op=invoice_limit&key=%s&client=android";
    // 加油卡申请发票
    public static final String APPLY_RECEIPT = HttpInterface.BASE_URL + "fuelcard_invoice&op=invoice_apply";
    // 确认发票
    public static final String RECEIPT_CONFIRM = HttpInterface.BASE_URL + "fuelcard_invoice&op=invoice_receive";
    // 提交发票申请
    public static final String OILCARD_RECEIPT_SUBMIT = HttpInterface.BASE_URL + "fuelcard_invoice&op=invoice_apply";
    // 发票查看物流
    public static final String RECEIPT_LOGISTICS = HttpInterface.BASE_URL + "member_order&op=invoice_deliver";
    // 油卡查看物流
    public static final String OIL_CARD_LOGISTICS = HttpInterface.BASE_URL + "member_order&op=fuelcard_deliver";
    // 加油卡消费记录
    public static final String OILCARD_CONSUME_RECORD = HttpInterface.BASE_URL + "fuelcard_consume&op=consume_list";
    // 解绑加油卡
    public static final String OILCARD_UN_BIND = HttpInterface.BASE_URL + "fuelcard_bind&op=un_bind";

    /**
     * 收货地址管理
     */
    // 删除地址
    public static final String DEL_ADDRESS = HttpInterface.BASE_URL + "member_address&op=address_del";
    // 修改地址
    public static final String UPDATE_ADDRESS = HttpInterface.BASE_URL + "member_address&op=address_edit";
    // 地址管理
    public static final String ADDRESS_LIST = HttpInterface.BASE_URL + "member_address&op=address_list";
    // 新增地址
    public static final String ADD_ADDRESS = HttpInterface.BASE_URL + "member_address&op=address_add_v3";



    /**
     * 商品服务
     */
    // 获取用户地址
    public static final String GET_USER_ADDRESS = HttpInterface.BASE_URL + "address&op=getAddress";


    /**
     * 福豆模块
     */
    // 福豆兑换积分
    public static final String FUDOU_TO_POINT = HttpInterface.BASE_URL + "bean&op=BeanChangePoint";
    // 福豆兑换数量
    public static final String FUDOU_TO_POINT_NUM = HttpInterface.BASE_URL + "bean&op=rea_changeBean";
    // 获取余额
    public static final String GET_BALANCE = HttpInterface.BASE_URL + "bean&op=my_bean";
    // 自提点
    public static final String SELF_PICKUP_STORE = HttpInterface.BASE_URL + "delivery&op=delivery_list&page=%d&curpage=%d&client=android";
    // 确认自提点
    public static final String CONFIRM_DLYP = HttpInterface.BASE_URL + "dlyp_order&op=dlyp&client=android";
    // 账户充值
    public static final String ACCOUNT_RECHARGE = HttpInterface.BASE_URL + "member_recharge&op=phoneRecharge_add";
    // 账户充值明细
    public static final String ACCOUNT_DETAIL = HttpInterface.BASE_URL + "member_recharge&op=Pd_detail&key=%s&client=android&pagesize=%s&curpage=%s";
    // 从搜藏夹删除
    public static final String COLLECTION_DEL = HttpInterface.BASE_URL + "favorites&op=del_favorites";
    // 添加到搜藏夹
    public static final String ADD_FAVORITE = HttpInterface.BASE_URL + "favorites&op=member_favorites";
    // 搜藏夹列表
    public static final String COLLECTION_LIST = HttpInterface.BASE_URL + "favorites&op=favorites_list&page=%d&curpage=%d";


    /**
     * 支付
     */

    // 银联支付获取tn
    public static final String GET_TN_URL = HttpInterface.BASE_URL + "payment_app&op=unionpay_tn";
    // 服务端签名
    public static final String ORDER_SIGN = HttpInterface.BASE_URL + "payment_app&op=alipay_sign";
    /**
     * Sibling of ORDER_SIGN and GET_TN_URL under payment_app, with op wx_sign_v3. All three are
     * fixed strings without placeholders.
     */
    public static final String ORDER_SIGN_WX = HttpInterface.BASE_URL + "payment_app&op=wx_sign_v3";

    // 查看物流明细
    public static final String LOGISTICS_DETAILS = HttpInterface.BASE_URL + "member_order&op=search_deliver";


    /**
     * 订单模块
     */
    // 全部订单
    public static final String ORDER_LIST = HttpInterface.BASE_URL + "member_order" +
            "&op=order_list" +
            "&getpayment=true" + "&page=%d&curpage=%d";
    // 订单详情
    public static final String ORDER_DETAIL = HttpInterface.BASE_URL + "member_order&op=show_order";
    // 取消订单
    public static final String ORDER_CANCEL = HttpInterface.BASE_URL + "member_order&op=order_cancel";
    // 逻辑删除
    public static final String ORDER_DELETE = HttpInterface.BASE_URL + "member_order&op=change_state";
    // 收货
    public static final String ORDER_RECEIVE = HttpInterface.BASE_URL + "member_order&op=order_receive";
    // 中断支付
    public static final String ORDER_PAY_INTERRUP = HttpInterface.BASE_URL + "member_order&op=order_pay_interrupt";
    // 预存款订单支付
    public static final String ORDER_PREPAY = HttpInterface.BASE_URL + "member_order&op=orderlist_prepay";

    /**
     * 立即购买或购物车结算
     */
    // 获取地址等相关信息
    public static final String ORDER_CONFIRM_STEP_1 = HttpInterface.BASE_URL + "member_buy&op=buy_step1";
    // 提交订单
    public static final String ORDER_CONFIRM_GENERAL = HttpInterface.BASE_URL + "member_buy&op=buy_step2";
    /**
     * Resolves to op change_address of member_buy, the act shared with ORDER_CONFIRM_STEP_1,
     * ORDER_CONFIRM_GENERAL and ORDER_PAY_AGAIN.
     */
    public static final String ORDER_CONFIRM_OFFPAY = HttpInterface.BASE_URL + "member_buy&op=change_address";

    /*全部订单 付款*/
    // 再次支付
    public static final String ORDER_PAY_AGAIN = HttpInterface.BASE_URL + "member_buy&op=order_pay_again";


    // 退品退款
    public static final String ORDER_REFUND = HttpInterface.BASE_URL + "member_refund&op=add_refund_all";


    /**
     * 商品详情
     */
    public static final String ADD_CART = HttpInterface.BASE_URL + "member_cart&op=cart_add";
    // 足迹
    public static final String FOOTPRINT_ADD = HttpInterface.BASE_URL + "member_footprint&op=add_footprint";
    /**
     * Uses op add_refund of member_refund, while ORDER_REFUND above uses add_refund_all on the
     * same act.
     */
    public static final String RETURN_SINGLE_GOODS = HttpInterface.BASE_URL + "member_refund&op=add_refund"; // 单个退货
    /**
     * Targets op cart_edit_quantity of member_cart, the act that ADD_CART, CART_CLEAR and
     * CART_LIST also use.
     */
    public static final String NORMAL_CART_UPDATE = HttpInterface.BASE_URL + "member_cart&op=cart_edit_quantity"; // 修改单个购物车商品数量


    // 清空购物车
    public static final String CART_CLEAR = HttpInterface.BASE_URL + "member_cart&op=cart_clear";
    // 购物车列表
    public static final String CART_LIST = HttpInterface.BASE_URL + "member_cart&op=cart_list";
    // 金币充值规则
    public static final String GOLD_RULES = HttpInterface.BASE_URL + "gold_coins&op=recharge_rules";
}
