/*
 * Maps payment schemes to two-letter token prefixes and back. addPrefix builds tokens such as
 * "cc.<raw>", tokenTypeForToken and paymentSchemeForToken read the first two characters, and
 * rawToken strips the three-character prefix.
 */
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentScheme;

public enum TokenType {

	// Service Credit Card
	PWCreditToken(
			"cc",
			PWPaymentScheme.CREDIT_CARD), 
	
	// Service Direct Debit
	PWDirectDebitToken(
			"dd",
			PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL), 
	
	PWDebitCardToken(
			"dc",
			PWPaymentScheme.DEBIT_CARD);
	

	public static String addPrefix(String token, PWPaymentScheme scheme) {
		// Needs a scheme that valueOf maps; for any other scheme the lookup is null and reading
		// its prefix throws NullPointerException.
		return valueOf(scheme).tokenPrefix + "." + token;
	}

	public static PWPaymentScheme paymentSchemeForToken(String token) {
		TokenType converter = tokenTypeForToken(token);
		if (converter != null) {
			return converter.getPaymentScheme();
		}

		return null;
	}

	public static String rawToken(String token) {
		// Drops the two-letter prefix and the dot, so "dd.XYZ" gives "XYZ"; inputs shorter than
		// three characters throw StringIndexOutOfBoundsException.
		return token.substring(3);
	}

	public static TokenType tokenTypeForToken(String token) {
		String tokenType = token.substring(0, 2);
		if (tokenType.equals("cc")) {
			return PWCreditToken;

		} else if (tokenType.equals("dd")) {
			return PWDirectDebitToken;
		} else if (tokenType.equals("dc")) {
			return PWDebitCardToken;
		} else {
			return null;
		}
	}

	public static TokenType valueOf(PWPaymentScheme scheme) {
		TokenType result = null;
		switch (scheme) {
		case CREDIT_CARD:
			result = PWCreditToken;
			break;

		case DIRECT_DEBIT_INTERNATIONAL:
		// Both direct debit schemes share one token type, so a "dd" token maps back to
		// DIRECT_DEBIT_INTERNATIONAL even when it was built from DIRECT_DEBIT_NATIONAL.
		case DIRECT_DEBIT_NATIONAL:
			result = PWDirectDebitToken;
			break;
			
		case DEBIT_CARD:
			result = PWDebitCardToken;
			break;
			
		default:
		}
		return result;
	}

	private final PWPaymentScheme paymentScheme;

	private String tokenPrefix;

	private TokenType(String prefix, final PWPaymentScheme scheme) {
		this.tokenPrefix = prefix;
		this.paymentScheme = scheme;
	}

	public PWPaymentScheme getPaymentScheme() {
		return this.paymentScheme;
	}
}
