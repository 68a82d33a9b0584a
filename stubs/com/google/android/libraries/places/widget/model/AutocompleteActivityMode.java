// Stand-in for the Places SDK (not served by any registry): how the place search screen shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
