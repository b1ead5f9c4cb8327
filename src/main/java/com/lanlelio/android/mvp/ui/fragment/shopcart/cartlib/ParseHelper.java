/*
 * Treats a flat list of cart rows as groups: a type-1 row is a group header, and the type-2 rows
 * after it, up to the next header, are its children. Each method scans from a given position to
 * find its group or its siblings.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.IChildItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.IGroupItem;

import java.util.ArrayList;
import java.util.List;

public class ParseHelper {

    /**
     * index is tested first, so a header passed in is returned itself; the method returns null if
     * no header lies at or before index.
     */
    public static IGroupItem<IChildItem> getGroupBean(List<ICartItem> datas, int index) {
        int i = index;
        for (; i >= 0; i--) {
            if (datas.get(i).getItemType() == 1)
                return (IGroupItem) datas.get(i);
        }
        return null;

    }

    public static List<ICartItem> getChildList(List<ICartItem> list, int position) {
        List<ICartItem> childlist = new ArrayList<>();

        // For [G, C1, C2, C3, G2] at position 2, the result is [C2, C3, C1].
        int index = position;
        // 向后收集，直到下一个组
        for (int i = index; i < list.size(); i++) {
            if (list.get(i).getItemType() == 1)
                break;
            if (list.get(i).getItemType() == 2) {
                childlist.add(list.get(i));
            }
        }
        // 向前收集，直到所属的组
        for (int i = index - 1; i >= 0; i--) {
            if (list.get(i).getItemType() == 1)
                break;
            if (list.get(i).getItemType() == 2) {
                childlist.add(list.get(i));
            }
        }
        return childlist;
    }

    /**
     * 获取组开始的位置
     */
    public static int getGroupPosition(List<ICartItem> datas, int position) {
        // Falls back to 0 when no header lies at or before position.
        int index = 0;
        for (int i = position; i >= 0; i--) {
            if (datas.get(i).getItemType() == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

}
