// Stand-in for Jena's RDQL query API (see README.md).
package com.hp.hpl.jena.rdql;

import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.Syntax;
import com.hp.hpl.jena.rdf.model.Model;

/**
 * Stand-in for Jena's RDQL query API, which left Jena after 2.4 (not served; see README.md). It
 * hands the RDQL text to ARQ, whose parser reads RDQL.
 */
public class Query {

	/**
	 * Runs an RDQL SELECT on the model; RDQL that ARQ cannot parse throws its QueryException.
	 */
	public static QueryResults exec(String rdql, Model model) {
		com.hp.hpl.jena.query.Query query = QueryFactory.create(rdql, Syntax.syntaxRDQL);
		return new QueryResults(QueryExecutionFactory.create(query, model).execSelect());
	}
}
