/*
 * A final class with no members or behavior of its own.
 */
package com.wellalix.yood;

public final class Placeholder { }
