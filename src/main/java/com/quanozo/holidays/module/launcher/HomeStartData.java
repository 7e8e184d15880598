/*
 * Plain data holder for start-screen settings: contact phone and its image, work text, start
 * images and a link URL, each exposed through a getter and setter. Every field starts as an empty
 * string, so an unset value reads as empty rather than null unless a setter stores null. The
 * nested Companion holds no members.
 */
package com.quanozo.holidays.module.launcher;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class HomeStartData {
        public String company_phone = "";
        public String company_work = "";
        public String start_image = "";
        public String start_image_full = "";
        public String link_url = "";
        public String company_phone_image = "";
        /**
         * Static, so one value is shared across the whole process rather than held per instance.
         */
        public static com.quanozo.holidays.module.launcher.HomeStartData backInterrupter;
        public static final com.quanozo.holidays.module.launcher.HomeStartData.Companion Companion = new com.quanozo.holidays.module.launcher.HomeStartData.Companion(null);

        public final String getCompany_phone() {
            return this.company_phone;
        }

        /**
         * Setters store the value as given, with no null or format check.
         */
        public final void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public final String getCompany_work() {
            return this.company_work;
        }

        public final void setCompany_work(String company_work) {
            this.company_work = company_work;
        }

        public final String getStart_image() {
            return this.start_image;
        }

        public final void setStart_image(String start_image) {
            this.start_image = start_image;
        }
        public final String getStart_image_full() {
            return this.start_image_full;
        }

        public final void setStart_image_full(String start_image_full) {
            this.start_image_full = start_image_full;
        }
        public final String getLink_url() {
            return this.link_url;
        }

        public final void setLink_url(String link_url) {
            this.link_url = link_url;
        }


    public final String getCompany_phone_image() {
        return this.company_phone_image;
    }

    public final void setCompany_phone_image(String company_phone_image) {
        this.company_phone_image = company_phone_image;
    }
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
