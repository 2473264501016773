package com.elranix.lib_base.data.bean;

/**
 * An empty request body, for calls that send no values.
 */
public class EmptyBean {
}
