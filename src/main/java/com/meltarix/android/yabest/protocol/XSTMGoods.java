package com.meltarix.android.yabest.protocol;

/**
 * XSTM
 */
public class XSTMGoods {
}
