// Stand-in for Jena's RDQL result row (see README.md).
package com.hp.hpl.jena.rdql;

import com.hp.hpl.jena.query.QuerySolution;

/**
 * Stand-in for Jena's RDQL result row (see Query).
 */
public class ResultBinding {

	private final QuerySolution solution;

	ResultBinding(QuerySolution solution) {
		this.solution = solution;
	}

	/**
	 * The RDFNode bound to the variable, named without its "?"; null if it is unbound.
	 */
	public Object get(String var) {
		return solution.get(var);
	}
}
