/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    boolean lazyload() default true;
}
