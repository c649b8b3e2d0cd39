/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.caltevex.sysj.entity;

public class TestBean {
}
