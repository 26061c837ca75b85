// Stand-in for the Google+ share builder: a plain ACTION_SEND intent whose text ends with the url.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String text;
		private Uri url;
		
		public Builder(Activity activity) {
		}
		
		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}
		
		public Builder setText(String text) {
			this.text = text;
			return this;
		}
		
		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}
		
		public Intent getIntent() {
			// Joins text and url into EXTRA_TEXT; the library keeps the url separate.
			return intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		}
	}
}
