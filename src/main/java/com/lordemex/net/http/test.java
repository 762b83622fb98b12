/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordemex.net.http;

public class test {
}
