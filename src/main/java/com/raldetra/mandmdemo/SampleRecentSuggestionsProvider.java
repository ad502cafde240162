/*
 * Keeps recent search queries for search suggestions, using its own class name as the authority.
 */
package com.raldetra.mandmdemo;

import android.content.SearchRecentSuggestionsProvider;

public class SampleRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = SampleRecentSuggestionsProvider.class.getName();
	public final static int MODE = DATABASE_MODE_QUERIES;
	public SampleRecentSuggestionsProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
