/*
 * Turns each SKU's raw property path into readable attributes and an image URL. SkuResolve stores
 * the response in a field, splits every SKU's propPath on ";" into key:value pairs, and hands the
 * pairs to getImg and keySet. Both helpers look the ids up in that stored response's property
 * list. getImg runs first because keySet replaces the ids with display names in place. The same
 * response object is changed and returned.
 */
package com.lanlelio.android.utils;

import android.util.Log;

import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse;
import com.lanlelio.android.mvp.model.bean.responsebean.SkuAttribute;

import java.util.ArrayList;
import java.util.List;

public class SkuUtils {
    /**
     * Holds the response being resolved; getImg and keySet read it, so they work only after
     * SkuResolve has set it.
     */
    ProductDetailsResponse response;

    public ProductDetailsResponse SkuResolve(ProductDetailsResponse response) {
        this.response = response;

        for (int i = 0; i < response.getProductInfo().getProductPriceInfo().getSkuInfos().size(); i++) {

            // Starts empty so a null or blank propPath yields no attributes and, through getImg,
            // an empty image URL.
            String[] strlist = new String[0];

            if (response.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).getPropPath() != null &&
                    !"".equals(response.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).getPropPath())) {

                // For example "1:10;2:20" splits into "1:10" and "2:20".
                strlist = response.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).getPropPath().split(";");
            }

            List<SkuAttribute> skuAttributeList = new ArrayList<>();

            for (int j = 0; j < strlist.length; j++) {
                SkuAttribute info = new SkuAttribute();


                // The part before the first colon becomes the key and the part after it the value,
                // so "1:10" gives key "1" and value "10"; a segment without a colon sets only the
                // key, and text after a second colon is dropped.
                if (strlist[j].split(":").length > 0) {

                    info.setKey(strlist[j].split(":")[0]);
                }
                if (strlist[j].split(":").length > 1) {
                    info.setValue(strlist[j].split(":")[1]);
                }
                skuAttributeList.add(info);
            }

            // getImg has to see the raw ids, so it runs before keySet rewrites them into names.
            response.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).setImageUrl(getImg(skuAttributeList));

            response.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).setAttributes(keySet(skuAttributeList));


        }

        Log.e("ssssssssss", "" + response);

        return response;
    }

    /**
     * Matches on both the property id and the value id; every match overwrites imgUrl, so the last
     * match in property order wins, and "" is returned when nothing matches.
     */
    private String getImg(List<SkuAttribute> keyList) {
        String imgUrl = "";

        for (int i = 0; i < response.getProductInfo().getProductPriceInfo().getPropertyInfos().size(); i++) {

            ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos info = response.getProductInfo().getProductPriceInfo().getPropertyInfos().get(i);


            for (int j = 0; j < keyList.size(); j++) {


                if (info.getId().equals(keyList.get(j).getKey())) {
                    for (int k = 0; k < info.getValues().size(); k++) {
                        if (info.getValues().get(k).getId().equals(keyList.get(j).getValue())) {
                            imgUrl = info.getValues().get(k).getImageUrl();

                        }
                    }
                }


            }

        }

        return imgUrl;
    }

    /**
     * Rewrites the given list in place, turning each matching key into the property name and each
     * matching value id into the value name; unmatched attributes keep their raw ids, and the same
     * list object is returned.
     */
    private List<SkuAttribute> keySet(List<SkuAttribute> keyList) {

        for (int i = 0; i < response.getProductInfo().getProductPriceInfo().getPropertyInfos().size(); i++) {

            ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos info = response.getProductInfo().getProductPriceInfo().getPropertyInfos().get(i);


            for (int j = 0; j < keyList.size(); j++) {


                if (info.getId().equals(keyList.get(j).getKey())) {

                    // Once renamed, the key holds a name rather than an id, so later properties in
                    // the outer loop compare their ids against that name.
                    keyList.get(j).setKey(info.getName());

                    for (int k = 0; k < info.getValues().size(); k++) {
                        if (info.getValues().get(k).getId().equals(keyList.get(j).getValue())) {
                            keyList.get(j).setValue(info.getValues().get(k).getName());

                        }
                    }
                }


            }

        }

        return keyList;
    }


}
