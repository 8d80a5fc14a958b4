/*
 * Tests the learn-and-classify session bean in-process, reached through Service1NNUtil's local
 * home, and its distance step directly on a hand-built LearningData. learn takes example rows plus
 * one metadata row per column and answers two acceptance messages or null. classify takes
 * name-value pairs and answers a one-element array: the chosen diagnosis, or the error text.
 */
package org.ralvabex.service.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Service1NNTest {

	/**
	 * Each row holds par1, par2 and par3 in METADATA's order, then the diagnosis. The last two
	 * rows differ by only 0.01 in par2 and in their colour.
	 */
	static final String[][] DATA = { { "11", "0.72", "red", "oil thickening" }, { "22", "0.7", "blue", "rotor disbalance" },
			{ "24", "0.3", "brown", "paper jam" }, { "24", "0.31", "red", "paper jam critical" } };

	/**
	 * Each row holds a name, a type, a lower and an upper bound ("*" for text), and the weight
	 * used by the distance.
	 */
	static final String[][] METADATA = { { "par1", "int", "0", "24", "0.5" }, { "par2", "double", "0", "1.0", "0.9" },
			{ "par3", "String", "*", "*", "0.0001" }, { "diagnosis", "String", "", "", "0" } };

	static final String[][] SAMPLE = { { "par1", "22" }, { "par2", "0.31" }, { "par3", "brown" } };

	@Test
	public void learnStoresTheExamplesAndASecondLearnReplacesThem() throws Exception {
		Service1NNLocal service = Service1NNUtil.getLocalHome().create();

		assertArrayEquals(new String[] { "Metadata Accepted", "Data Accepted" }, service.learn(DATA, METADATA));
		// The brown row matches par3, but par3's weight of 0.0001 gives it almost no say. par2's
		// 0.31 matches the last row exactly.
		assertEquals("paper jam critical", service.classify(SAMPLE)[0]);

		String[][] other = { { "3", "0.1", "green", "worn bearing" } };
		assertArrayEquals(new String[] { "Metadata Accepted", "Data Accepted" }, service.learn(other, METADATA));
		// With one example learned, only that row can be chosen, so the earlier rows must be gone.
		assertEquals("worn bearing", service.classify(SAMPLE)[0]);
	}

	@Test
	public void learnRefusesDataThatDoesNotFitItsMetadata() throws Exception {
		Service1NNLocal service = Service1NNUtil.getLocalHome().create();

		// These rows fail, in turn, on par1 above 24, par2 below 0, a non-integer par1 and a
		// missing diagnosis column.
		assertNull(service.learn(new String[][] { { "25", "0.5", "red", "x" } }, METADATA));
		assertNull(service.learn(new String[][] { { "5", "-0.1", "red", "x" } }, METADATA));
		assertNull(service.learn(new String[][] { { "5.5", "0.5", "red", "x" } }, METADATA));
		assertNull(service.learn(new String[][] { { "5", "0.5", "red" } }, METADATA));
		// These fail on the metadata instead: an unaccepted type, a weight of 1.5, and an upper
		// bound that is not a number.
		assertNull(service.learn(DATA, replace(METADATA, 0, 1, "long")));
		assertNull(service.learn(DATA, replace(METADATA, 1, 4, "1.5")));
		assertNull(service.learn(DATA, replace(METADATA, 0, 3, "max")));
	}

	@Test
	public void classifyRefusesExamplesThatDoNotFitTheLearnedData() throws Exception {
		Service1NNLocal service = Service1NNUtil.getLocalHome().create();
		service.learn(DATA, METADATA);

		String[] error = { "Server Error occured" };
		// These are refused for a missing par3, a repeated par1, 30 above 24, 1.2 above 1.0, and
		// an unknown name in place of par2.
		assertArrayEquals(error, service.classify(new String[][] { { "par1", "22" }, { "par2", "0.31" } }));
		assertArrayEquals(error, service.classify(new String[][] { { "par1", "22" }, { "par1", "23" }, { "par3", "red" } }));
		assertArrayEquals(error, service.classify(replace(SAMPLE, 0, 1, "30")));
		assertArrayEquals(error, service.classify(replace(SAMPLE, 1, 1, "1.2")));
		assertArrayEquals(error, service.classify(replace(SAMPLE, 1, 0, "par4")));
	}

	@Test
	public void classifyExampleChoosesTheNearestByWeightedNormalisedDistance() {
		// The table has four columns of three examples each. The last column holds the classes and
		// has weight 0.
		LearningData ld = new LearningData(4, 3);
		ld.setPreparedData(0, new int[] { 0, 10, 5 }, new Object[] { "i", "int", "0", "10", "1" });
		ld.setPreparedData(1, new double[] { 0.0, 1.0, 0.5 }, new Object[] { "d", "double", "0", "1", "1" });
		ld.setPreparedData(2, new String[] { "a", "b", "a" }, new Object[] { "s", "String", "*", "*", "1" });
		ld.setPreparedData(3, new String[] { "A", "B", "C" }, new Object[] { "class", "String", "*", "*", "0" });
		Service1NNBean bean = new Service1NNSession();

		// Normalised differences to C are 0.1, 0.1 and the same text. To A they are 0.6, 0.6 and
		// the same text, and to B 0.4, 0.4 and another text.
		assertEquals("C", bean.classifyExample(new String[][] { { "i", "6" }, { "d", "0.6" }, { "s", "a" } }, ld));
		// equal numbers, but another text: 1 from the text outweighs 0.5 + 0.5 from the numbers
		assertEquals("B", bean.classifyExample(new String[][] { { "i", "5" }, { "d", "0.5" }, { "s", "b" } }, ld));
		// The pairs come in another order than the columns, and the test expects them matched by
		// name. A is then 0.1 off in each number with the same text.
		assertEquals("A", bean.classifyExample(new String[][] { { "s", "a" }, { "d", "0.1" }, { "i", "1" } }, ld));
	}

	/**
	 * Every row is cloned so the shared static tables stay unchanged for the other tests.
	 */
	private static String[][] replace(String[][] table, int row, int column, String value) {
		String[][] copy = new String[table.length][];
		for (int i = 0; i < table.length; i++) {
			copy[i] = table[i].clone();
		}
		copy[row][column] = value;
		return copy;
	}
}
