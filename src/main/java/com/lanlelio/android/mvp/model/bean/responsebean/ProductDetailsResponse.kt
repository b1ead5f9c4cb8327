package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * Every field is nullable, so check for null even where a default exists, because an explicit null
 * replaces the default. mPriceReasonsResponse is a var and can be set after construction.
 */
data class ProductDetailsResponse(
    val productInfo: ProductInfo? = null,
    var mPriceReasonsResponse: PriceReasonsResponse? = null
) {
    /**
     * Nested info objects default to empty instances rather than null, so a value built without
     * them shows empty strings and lists.
     */
    data class ProductInfo(
        val platform: Int? = 0,
        val platformInfo: PlatformInfo? = PlatformInfo(),
        val productId: String? = "",
        val linkUrl: String? = "",
        val title: String? = "",
        val subtitle: String? = "",
        val productImageInfo: ProductImageInfo?=ProductImageInfo(),
        val productDescInfo: ProductDescInfo?=ProductDescInfo(),
        val productCategoryAndBrandInfo: ProductCategoryAndBrandInfo?=ProductCategoryAndBrandInfo(),
        val productPriceInfo: ProductPriceInfo?=ProductPriceInfo(),
        val shopInfo: ShopInfo?=ShopInfo(),
        val freightInfo: FreightInfo?=FreightInfo()
    ){
        /**
         * platformInfo
         * int platform 平台编号
         * string name 平台名称
         * string code 平台标识
         * string logoImagePath Logo地址
         * string siteMainPage 站点主页
         */
        data class PlatformInfo(
            val platform: Int? = 0,
            val name: String? = "",
            val code: String? = "",
            val logoImagePath: String? = "",
            val siteMainPage: String? = ""

        )
        /**
         * 商品图片信息
         * string mainPicUrl 商品主图URL
         * array images 商品图片URL列表
         */
        data class ProductImageInfo(
            var mainPicUrl: String? = "",
            val images: ArrayList<String>? = arrayListOf()
        )
        /**
         * 商品描述信息
         * array descImages 商品描述图片列表
         * string description 商品描述文本
         */
        data class ProductDescInfo(
            val descImages: List<String>? = arrayListOf(),
            val description: String? = ""
        )
        /**
         * 商品分类和品牌信息
         *  string categoryId 叶子分类Id
         *  string categoryName 叶子分类名称
         *  string rootCategoryId 根分类Id
         *  string rootCategoryName 根分类名称
         *  string brandId 品牌Id
         */
        data class ProductCategoryAndBrandInfo(
            val categoryId: String? = "0",
            val categoryName: String? = "",
            val rootCategoryId: String? = "0",
            val rootCategoryName: String? = "",
            val brandId: String? = "0"
        )

        /**
         * 商品价格信息
         * double price 基准价格
         * string priceRange 商品价格区间
         * array skuInfos  商品规格列表
         * array propertyInfos 商品属性列表

         * skuInfos
         *  array attributes 属性列表
         *  string imageUrl sku下的图片URL
         *  string skuId skuId
         *  string propPath 规格路径
         *  double price 采购价格
         *  int stock 库存
         *  string length 长
         *  string width 宽
         *  string height 高
         *  string weight 重
         *
         * propertyInfos
         *  string id 属性ID
         *  string name 属性名称
         *  array values 属性值
         *      boolean isSelect 是否选中
         *      string id 属性值ID
         *      string name 属性值名称
         *      string sort 属性排序
         *      string imageUrl 属性值下的图片URL

         *
         */
        data class ProductPriceInfo(
            val price: Double? = 0.0,
            val priceRange: String? = "",
            val skuInfos: ArrayList<SkuInfos>? = arrayListOf(),
            val propertyInfos: ArrayList<PropertyInfos>? = arrayListOf()
        ) {
            /**
             * Length, width, height and weight are strings that default to "0", so parse them
             * before doing arithmetic. A missing price reads as 0.0, the same as a real zero
             * price. attributes and imageUrl can be reassigned after construction, which also
             * changes equality.
             */
            data class SkuInfos(
                var attributes: List<SkuAttribute>? = emptyList(),
                var imageUrl: String? = "",
                val skuId: String? = "",
                val propPath: String? = "",
                val price: Double? = 0.0,
                val stock: Int? = 0,
                val length: String? = "0",
                val width: String? = "0",
                val height: String? = "0",
                val weight: String? = "0"
            )

            data class PropertyInfos(
                val id: String? = "0",
                val name: String? = "",
                val values: ArrayList<PropertyValues>? = arrayListOf()
            ) {
                /**
                 * isSelect is the only non-nullable field and is mutable. Because data class
                 * equality and hashCode include it, toggling it changes both, so don't change it
                 * while the value is a key in a hash set or map.
                 */
                data class PropertyValues(
                    var isSelect: Boolean = false,
                    val id: String? = "0",
                    val name: String? = "",
                    val sort: String? = "0",
                    val imageUrl: String? = ""
                )
            }
        }
         /**
         * 店铺信息
         *  string sellerId 商铺Id
         *  string sellerType 商铺类型
         *  string name 商铺名称
         *  string location 店铺所在地
         */
        data class ShopInfo(
            val sellerId: String? = "0",
            val sellerType: String? = "0",
            val name: String? = "0",
            val location: String? = "0"
        )
        /**
         * A missing freight price reads as 0.0, the same as free freight.
         */
        data class FreightInfo(
            val price: Double? = 0.0
        )

    }

}
