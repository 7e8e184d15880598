/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex.dom;

import java.util.ArrayList;
import java.util.List;

/** A page element: here only the names of the events the page listens to. */
public class WXDomObject {
    public final List<String> events = new ArrayList<>();

    public List<String> getEvents() {
        return events;
    }
}
