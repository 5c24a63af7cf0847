/*
 * Timed item carrying a content Uri that subclasses can assign and callers read through getUri.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.net.Uri;

public abstract class UriItem extends TimedItem {

	protected Uri uri;

	public Uri getUri() {
		return this.uri;
	}
}
