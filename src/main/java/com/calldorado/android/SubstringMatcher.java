package com.calldorado.android;

/**
 * A SubstringMatcher instance checks whether its text contains a given substring.
 */
public final class SubstringMatcher {

	/**
	 * The text that is searched.
	 */
	private String text = "";

	/**
	 * Constructs a SubstringMatcher instance
	 */
	public SubstringMatcher(String text) {
		this.text = text;
	}

	/**
	 * Returns whether the stored text contains <i>text</i>.
	 */
	public final boolean containsText(String text) {
		return this.text.contains(text);
	}
}
