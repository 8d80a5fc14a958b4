package org.ralvabex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/** What the process prints on System.out while a call runs. */
public class Printed {

	public static String during(Callable<?> call) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			call.call();
		} finally {
			System.setOut(out);
		}
		out.print(printed);
		return printed.toString();
	}
}
