package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's suggestion answer; the stand-in search makes none. */
public class MKSuggestionResult {
	private final ArrayList<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();

	public ArrayList<MKSuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
