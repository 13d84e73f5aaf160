/*
 * Pairs a product with its search string. Equality and hashing use only searchString, so two
 * entries with the same text but different products count as duplicates.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import com.cyrotec.app.mass.database.entity.Product;

public class SearchEntity{

	public Product product;
	public String searchString;

	@Override
	public boolean equals(Object o) {
		return o instanceof SearchEntity && java.util.Objects.equals(searchString, ((SearchEntity) o).searchString);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(searchString);
	}
}
