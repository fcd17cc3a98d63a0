/*
 * Tests whether keyword occurs in value, comparing from the first character of value that equals
 * keyword's first character.
 */
package com.fenmevex.kada.IndexableListview;

public class StringMatcher {
	public static boolean match(String value, String keyword) {
		if(value == null || keyword == null) { return false; }
		if(keyword.length() > value.length()) { return false; }

		int i = 0, j = 0;
		do {
			if(isKorean(value.charAt(i)) && isInitialSound(keyword.charAt(j))) {
				
			} else if( keyword.charAt(j) == value.charAt(i) ) {
				 i++;
				 j++;
			} else {
				// There is no retry after a partial match: for value "aab" and keyword "ab", the
				// first 'a' matches, the second 'a' fails, and the method returns false.
				if(j > 0) {	break; };
				i++;
			}
		} while (i < value.length() && j < keyword.length()) ;

        return j == keyword.length();
	}

	private static boolean isKorean(char c) {	return false;	}

	private static boolean isInitialSound(char c) {	return false;  }
}
