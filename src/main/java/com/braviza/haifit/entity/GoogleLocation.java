/*
 * Mirrors the nested JSON of a reverse geocoding reply, keeping only the plus code and each
 * result's address components; the types have getters but no setters, so values come from whatever
 * fills the fields directly.
 */
package com.braviza.haifit.entity;

import java.util.List;

/**
 * Google地理编码(逆地址解析)返回, 字段名同接口JSON
 */
public class GoogleLocation {
    private PlusCodeBean plus_code;
    /**
     * Null until filled, as is every other field here.
     */
    private List<ResultsBean> results;

    public PlusCodeBean getPlus_code() {
        return plus_code;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class PlusCodeBean {
        private String global_code;

        public String getGlobal_code() {
            return global_code;
        }
    }

    public static class ResultsBean {
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String long_name;
            private List<String> types;

            public String getLong_name() {
                return long_name;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
