package com.meltarix.android.yabest.protocol;

/**
 * Declares no fields or methods, so it carries no order data of its own.
 */
public class ORDERDETAIL{
}
