package com.wellalix.yood;

/**
 * Sort codes are stored by position: Nearest is 0 and Best is 1.
 */
public enum SortOrder { Nearest, Best }
