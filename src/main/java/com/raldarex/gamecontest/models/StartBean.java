/*
 * Holds a message, an integer code and a list of groups. Each group has a value string and a
 * childer list of entries with a name, location parts, a contact, descriptive text fields and
 * three image links. Every class in the DataBean tree implements Serializable, so a group or a
 * single entry can go through Java serialization when its lists are serializable too. Fields are
 * private with getters only, so they are set by reflection or stay null.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;
import java.util.List;

public class StartBean {

    private String msg;
    private int code;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String value;
        /**
         * Can be null, or empty, in which case the group yields no entries; check both before
         * indexing.
         */
        private List<ChilderBean> childer;

        public String getValue() {
            return value;
        }

        public List<ChilderBean> getChilder() {
            return childer;
        }

        public static class ChilderBean implements Serializable {

            private String name;
            /**
             * Province, city, area and address are separate strings, so a full address is built by
             * joining them. Any of them may be null, and string concatenation would print a null
             * one as "null".
             */
            private String province;
            private String city;
            private String area;
            private String address;
            private String responsible_name;
            private String contact_phone;
            private String hardware;
            private String mark_action;
            private String regular_match;
            private String charge_stand;
            private String readme;
            /**
             * The logo and the license each wrap a single url, while scene_pic is a list; all
             * three are null when absent.
             */
            private PavilionLogoBean pavilion_logo;
            private BusinessLicenseBean business_license;
            private List<ScenePicBean> scene_pic;

            public String getName() {
                return name;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getResponsible_name() {
                return responsible_name;
            }

            public String getContact_phone() {
                return contact_phone;
            }

            public String getHardware() {
                return hardware;
            }

            public String getMark_action() {
                return mark_action;
            }

            public String getRegular_match() {
                return regular_match;
            }

            public String getCharge_stand() {
                return charge_stand;
            }

            public String getReadme() {
                return readme;
            }

            public PavilionLogoBean getPavilion_logo() {
                return pavilion_logo;
            }

            public BusinessLicenseBean getBusiness_license() {
                return business_license;
            }

            public List<ScenePicBean> getScene_pic() {
                return scene_pic;
            }

            /**
             * PavilionLogoBean, BusinessLicenseBean and ScenePicBean have the same shape, a single
             * url, but they are distinct types, so one cannot be passed where another is expected.
             */
            public static class PavilionLogoBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class BusinessLicenseBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class ScenePicBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
