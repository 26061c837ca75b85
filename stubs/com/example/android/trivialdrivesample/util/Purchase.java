// Stand-in for the in-app billing helper's purchase: the bought SKU.
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private final String sku;
	
	/**
	 * Holds only the SKU; the library's Purchase parses purchase JSON and a signature.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}
	
	public String getSku() {
		return sku;
	}
}
