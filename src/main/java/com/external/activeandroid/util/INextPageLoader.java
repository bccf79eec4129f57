/*
 * Declares one no-argument, no-result method that implementers run to load the next page.
 */
package com.external.activeandroid.util;

public interface INextPageLoader {
	public abstract void loadNextPage();
}
