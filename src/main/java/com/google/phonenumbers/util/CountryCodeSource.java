/*
 * Four enum constants with no fields or methods, compared by identity.
 */
package com.google.phonenumbers.util;

public enum CountryCodeSource {
	FROM_NUMBER_WITH_PLUS_SIGN,
	FROM_NUMBER_WITH_IDD,
	FROM_NUMBER_WITHOUT_PLUS_SIGN,
	FROM_DEFAULT_COUNTRY
}
