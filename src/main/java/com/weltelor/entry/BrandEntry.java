/*
 * Holds one brand string. It has a getter but nothing here sets it.
 */
package com.weltelor.entry;

/**
 * 品牌
 */
public class BrandEntry {

	private String brand;

	public String getBrand() {
		return brand;
	}
}
