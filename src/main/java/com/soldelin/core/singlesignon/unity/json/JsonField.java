package com.soldelin.core.singlesignon.unity.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Would you kindly add the JsonField annotation to the definition of any fields in json convertible objects
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField { }
