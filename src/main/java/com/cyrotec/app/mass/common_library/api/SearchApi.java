/*
 * Defines a search request carrying the term typed by the user and a response whose getter returns
 * the resulting Product list as it was filled.
 */
package com.cyrotec.app.mass.common_library.api;

import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class SearchApi {


	public static class SearchProductRequest extends YmtRequest {

		String term;

		public SearchProductRequest(String term) {
			this.term = term;
		}
	}

	public static class SearchProductResponse extends YmtResponse {
		List<Product> result;

		public List<Product> getResult() {
			return result;
		}
	}
}
