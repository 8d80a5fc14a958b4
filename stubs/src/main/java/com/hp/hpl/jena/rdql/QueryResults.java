// Stand-in for Jena's RDQL results (see README.md).
package com.hp.hpl.jena.rdql;

import com.hp.hpl.jena.query.ResultSet;

/**
 * Stand-in for Jena's RDQL results (see Query): one ResultBinding per solution.
 */
public class QueryResults {

	private final ResultSet results;

	QueryResults(ResultSet results) {
		this.results = results;
	}

	public boolean hasNext() {
		return results.hasNext();
	}

	public Object next() {
		return new ResultBinding(results.nextSolution());
	}
}
