package com.lanlelio.android.side;

import java.util.List;

/**
 * Country list of the country picker (jsapi/user/address/countryList): the countries and the
 * initial letters shown in the side bar.
 */
public class City {
    private List<CityItem> list;
    private List<String> initialList;

    public List<CityItem> getList() {
        return list;
    }

    public List<String> getInitialList() {
        return initialList;
    }

    /**
     * One country: its id, name in the requested language, flag image url and the initial letter
     * it is grouped under.
     */
    public static class CityItem {
        private String countryId;
        private String name;
        private String nationalFlag;
        private String initial;

        public String getCountryId() {
            return countryId;
        }

        public String getName() {
            return name;
        }

        public String getNationalFlag() {
            return nationalFlag;
        }

        public String getInitial() {
            return initial;
        }
    }
}
