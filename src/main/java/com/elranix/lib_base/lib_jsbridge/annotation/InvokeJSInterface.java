package com.elranix.lib_base.lib_jsbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of an interface given to SipaJavaJsBridge.createInvokeJSCommand; value is the JS handler name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeJSInterface {
    String value();
}
