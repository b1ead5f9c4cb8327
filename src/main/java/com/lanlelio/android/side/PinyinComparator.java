package com.lanlelio.android.side;

import java.util.Comparator;

/**
 * Orders countries by their initial letter, "#" (names outside A-Z) last, then by the pinyin of
 * their names.
 */
public class PinyinComparator implements Comparator<City.CityItem> {

    @Override
    public int compare(City.CityItem o1, City.CityItem o2) {
        String initial1 = o1.getInitial() == null ? "#" : o1.getInitial();
        String initial2 = o2.getInitial() == null ? "#" : o2.getInitial();
        if (!initial1.equals(initial2)) {
            if ("#".equals(initial1)) {
                return 1;
            }
            if ("#".equals(initial2)) {
                return -1;
            }
            return initial1.compareTo(initial2);
        }
        return PinyinUtils.getPingYin(o1.getName()).compareToIgnoreCase(PinyinUtils.getPingYin(o2.getName()));
    }
}
