/*
 * Holds compile-time constant addresses of web pages the app opens: agreement, privacy,
 * invitation, cashback, guide, check-in, shipping, promotion and help pages.
 */
package com.lanlelio.android.utils

object H5URLConfig {


    //用户协议
    const val REGISTER_AGREEMENT_URL = "https://www.shop.example/h5s/user-agreement.html"

    //隐私政策
    const val PRIVACY_POLICY_URL = "https://www.shop.example/h5s/privacy.html"

    //邀请好友活动
    const val MINE_BANNER_URL = "https://www.shop.example/Special/haoyou.html"

    /**
     * Cashback activity page.
     */
    const val RETURN_MONEY_URL = "https://www.shop.example/activities/cashbackh5"

    //新人指南页
    const val NEW_HAND_GUIDE_URL = "https://h5.shop.example/helps/guide"

    //签到规则
    const val SIGN_URL = "https://h5.shop.example/checkin/"

    //跨境物流

    const val TRANSPORT_URL = "https://h5.shop.example/helps/detail/246"

    //热门活动页面
    const val ACTIVE_URL = "https://www.shop.example/Special/yugfang2020310_H5.html"

    //帮助中心
    const val HELP_URL = "https://h5.shop.example/helps/"

}
