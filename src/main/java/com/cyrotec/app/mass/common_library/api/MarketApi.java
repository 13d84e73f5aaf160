/*
 * Request and response types for market calls: a category request with no fields, a product
 * request carrying a category id, and a product response holding a list of MarketProductListEntity
 * groups.
 */
package com.cyrotec.app.mass.common_library.api;

import com.cyrotec.app.mass.common_library.CommonLibraryRequest;
import com.cyrotec.app.mass.common_library.apiEntity.MarketProductListEntity;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class MarketApi {

	public static class MarketCategoryRequest extends CommonLibraryRequest {

	}

	public static class MarketCategoryResponse extends YmtResponse {

	}


	public static class MarketProductRequest extends CommonLibraryRequest {

		/**
		 * Package-private and set only by the constructor.
		 */
		long category_id;

		public MarketProductRequest(long category_id) {
			this.category_id = category_id;
		}
	}

	public static class MarketProductResponse extends YmtResponse {
		private List<MarketProductListEntity> result;

		public List<MarketProductListEntity> getResult() {
			return result;
		}

		@Override
		public String toString() {
			// Rewrites the base class's string form: every "product_" is removed and "is_hot"
			// becomes "isHot", so "product_name" turns into "name".
			return super.toString().replaceAll("product_", "").replaceAll("is_hot", "isHot");
		}
	}
}
