/*
 * Holds a JSON object of buttons, with one process-wide instance read and replaced through
 * Companion.getInstance and setInstance.
 */
package com.quanozo.holidays.module.weex.update;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class BackInterrupterData {
    public static final Companion Companion = new Companion(null);
    /**
     * Starts null until setInstance is called; every getInstance caller shares whatever object was
     * set last.
     */
    public static BackInterrupterData backInterrupter = null;
    public JsonObject buttons;

    public final JsonObject getButtons() {
        return buttons;
    }

    public final void setButtons(JsonObject oVar) {
        this.buttons = oVar;
    }

    public static final class Companion {
        public Companion() {
        }

        public final BackInterrupterData getInstance() {
            return BackInterrupterData.backInterrupter;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Passing null clears the shared instance.
         */
        public final void setInstance(BackInterrupterData backInterrupterData) {
            BackInterrupterData.backInterrupter = backInterrupterData;
        }
    }
}
