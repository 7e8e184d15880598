/*
 * Exposes a TRule view to Weex pages as a component. Its defaultValue, maxValue, minValue and
 * space attributes are passed to the view, and value changes are sent back as change events.
 */
package com.quanozo.holidays.module.weex.components;

import android.content.Context;

import core.app.base.module.widget.TRule;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class TRuleComponent extends WXComponent<TRule> {
    public static final String TAG = "TRuleComponent";
    /**
     * Created with the component and returned as the host view, so the attribute setters write to
     * the same instance that is shown.
     */
    public final TRule tRule = new TRule(getContext());

    public TRuleComponent(WXSDKInstance wXSDKInstance, WXDomObject wXDomObject, WXVContainer wXVContainer) {
        super(wXSDKInstance, wXDomObject, wXVContainer);
    }

    @WXComponentProp(name = "defaultValue")
    public void setDefaultValue(int value) {
        tRule.setDefaultIndex(value);
    }

    @WXComponentProp(name = "maxValue")
    public void setMaxValue(int value) {
        tRule.setMax(value);
    }

    @WXComponentProp(name = "minValue")
    public void setMinValue(int value) {
        tRule.setMin(value);
    }

    @WXComponentProp(name = "space")
    public void setSpace(int value) {
        // Zero or negative spacing falls back to 1000: space=0 or space=-5 gives 1000, while
        // space=250 stays 250.
        if (value <= 0) {
            value = 1000;
        }
        tRule.setSpace(value);
    }

    @Override
    public TRule initComponentHostView(Context context) {
        // The context argument is not used. The listener sends change with {value: scale} only
        // when the page has bound a change event; for example, scale 30 yields value 30.
        tRule.setOnRulerChangeListener((ruler, scale) -> {
            if (getDomObject().getEvents().contains("change")) {
                Map<String, Object> params = new HashMap<>();
                params.put("value", scale);
                fireEvent("change", params);
            }
        });

        return tRule;
    }

    @Override
    public void onHostViewInitialized(TRule tRule) {
        super.onHostViewInitialized(tRule);
    }
}
