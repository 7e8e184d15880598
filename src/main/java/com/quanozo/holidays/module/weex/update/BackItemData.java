/*
 * Plain data holder with an icon, title, content, two button urls, the can_back and cancelable
 * flags, a click type, and a nested ButtonsCall holding cancel, call and quit strings.
 */
package com.quanozo.holidays.module.weex.update;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class BackItemData {
    public String icon = "";
    public String title = "";
    public String content = "";
    /**
     * The only reference field with no default; it stays null until setButtons is called.
     */
    public ButtonsCall buttons;
    public String btnLeftUrl = "";
    public String btnRightUrl = "";
    /**
     * Defaults to false, while cancelable defaults to true and clickType to 1.
     */
    public boolean can_back;

    public boolean cancelable = true;
    public int clickType = 1;

    public final String getBtnLeftUrl() {
        return this.btnLeftUrl;
    }

    public final String getBtnRightUrl() {
        return this.btnRightUrl;
    }

    public final ButtonsCall getButtons() {
        return this.buttons;
    }

    public final boolean getCan_back() {
        return this.can_back;
    }

    public final boolean getCancelable() {
        return this.cancelable;
    }

    public final int getClickType() {
        return this.clickType;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBtnLeftUrl(String str) {
        // Each String setter in this class and in ButtonsCall throws on null instead of storing
        // it, though the public fields can still be assigned directly.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.btnLeftUrl = str;
    }

    public final void setBtnRightUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.btnRightUrl = str;
    }

    public final void setButtons(ButtonsCall buttonsCall) {
        this.buttons = buttonsCall;
    }

    public final void setCan_back(boolean z) {
        this.can_back = z;
    }

    public final void setCancelable(boolean z) {
        this.cancelable = z;
    }

    public final void setClickType(int i) {
        this.clickType = i;
    }

    public final void setContent(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.content = str;
    }

    public final void setIcon(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.icon = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    @Override
    public String toString() {
        // buttons is printed through ButtonsCall.toString, or as null when unset.
        return "BackItemData(icon=" + this.icon + ", title=" + this.title + ", content=" + this.content + ", buttons=" + this.buttons + ", btnLeftUrl=" + this.btnLeftUrl + ", btnRightUrl=" + this.btnRightUrl + ", cancelable=" + this.cancelable + ", clickType=" + this.clickType + ")";
    }

    /**
     * Three strings, all empty by default, grouped under the buttons field of BackItemData.
     */
    @Keep
    public static final class ButtonsCall {
        public String cancel = "";
        public String call = "";
        public String quit = "";

        public final String getCall() {
            return this.call;
        }

        public final String getCancel() {
            return this.cancel;
        }

        public final String getQuit() {
            return this.quit;
        }

        public final void setCall(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.call = str;
        }

        public final void setCancel(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.cancel = str;
        }

        public final void setQuit(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.quit = str;
        }

        @Override
        public String toString() {
            return "ButtonsCall(cancel=" + this.cancel + ", call=" + this.call + ", quit=" + this.quit + ")";
        }
    }
}
