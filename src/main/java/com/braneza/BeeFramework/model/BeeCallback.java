package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback every model sends its requests with; BeeQuery prefixes its url with the server address.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
