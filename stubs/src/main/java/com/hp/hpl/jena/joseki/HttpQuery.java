// Stand-in for the Joseki client's HttpQuery (see README.md).
package com.hp.hpl.jena.joseki;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

/**
 * Stand-in for the Joseki client's HttpQuery (not served; see README.md): fetches the RDF/XML
 * model that the URL serves.
 */
public class HttpQuery {

	private final String url;

	public HttpQuery(String url) {
		this.url = url;
	}

	public Model exec() {
		return ModelFactory.createDefaultModel().read(url);
	}
}
