/*
 * Holds a list of products together with an int upid and a string upname.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;

public class MarketProductListEntity {

	public List<Product> products;
	public int upid;
	public String upname;
}
