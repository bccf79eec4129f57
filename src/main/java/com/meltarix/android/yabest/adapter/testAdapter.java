/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.meltarix.android.yabest.adapter;

public class testAdapter {
}
