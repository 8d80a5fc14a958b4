/*
 * Renders time-series charts from a list of Point records with JFreeChart and writes them as image
 * files in the JVM temp directory. Both public methods first group the points by param into one
 * XYSeries per distinct value, with x from state.time.getTime() and y from state.value.
 * generateXYChart draws every series on one 600x600 PNG, while generateXYCharts draws each series
 * on its own 400x400 JPEG. createTempDir runs before each write so the directory exists.
 */
package org.ralvabex.expert.webui.charts;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.ralvabex.expert.Point;

public class Chart {

	public static String generateXYChart(ArrayList states) {
		// Keys are param values. The first point with a new param creates its series, and later
		// points append to it. Series order then follows HashMap iteration, not input order.
		HashMap map = new HashMap();
		for (Iterator i = states.iterator(); i.hasNext();) {
			Point state = (Point) i.next();
			if (!map.containsKey(state.param))
				map.put(state.param, new XYSeries(state.param));
			((XYSeries) map.get(state.param)).add((double) state.time.getTime(), Double.valueOf(state.value));
		}
		Iterator keys = map.keySet().iterator();

		// DateAxis reads the x values, taken from getTime(), as milliseconds and shows them as
		// dates.
		DateAxis xAxis = new DateAxis("Time");
		NumberAxis yAxis = new NumberAxis("State");

		XYSeriesCollection xyDataset = new XYSeriesCollection();
		while (keys.hasNext()) {
			xyDataset.addSeries((XYSeries) map.get(keys.next()));
			yAxis.setAutoRangeIncludesZero(false);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.UK);
		// {0} is the series key, {1} the x value formatted by sdf, and {2} the y value in the
		// default number format.
		StandardXYToolTipGenerator ttg = new StandardXYToolTipGenerator("{0}: ({1}, {2})", sdf, NumberFormat.getInstance());
		StandardXYItemRenderer renderer = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES_AND_LINES, ttg);
		renderer.setShapesFilled(true);
		XYPlot plot = new XYPlot(xyDataset, xAxis, yAxis, renderer);
		// The last argument, false, leaves out the legend.
		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		chart.setBackgroundPaint(Color.white);
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
		BufferedImage bi = chart.createBufferedImage(600, 600, info);
		createTempDir();
		// The file name is constant, so each call rewrites the same device.png.
		File file = new File(System.getProperty("java.io.tmpdir") + "//" + "device" + ".png");
		// A write failure is only printed, and the path is still returned whether or not a file
		// was written.
		try {
			ImageIO.write(bi, "PNG", file);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
		return file.getAbsolutePath();
	}

	public static Collection generateXYCharts(ArrayList states) {
		HashMap map = new HashMap();
		Collection files = new ArrayList();
		for (Iterator i = states.iterator(); i.hasNext();) {
			Point state = (Point) i.next();
			if (!map.containsKey(state.param))
				map.put(state.param, new XYSeries(state.param));
			((XYSeries) map.get(state.param)).add((double) state.time.getTime(), Double.valueOf(state.value));
		}
		Iterator keys = map.keySet().iterator();
		// index names the files 0.jpg, 1.jpg and so on, so a file's number follows HashMap
		// iteration order, not the order in which params first appear in states. An empty list
		// yields an empty collection.
		int index = 0;
		while (keys.hasNext()) {
			String param = (String) keys.next();

			XYSeriesCollection xyDataset = new XYSeriesCollection((XYSeries) map.get(param));

			DateAxis xAxis = new DateAxis("Time");
			NumberAxis yAxis = new NumberAxis(param);
			// With zero inclusion off, the y range fits the data. For example, values from 98 to
			// 102 are not squeezed against a 0 baseline.
			yAxis.setAutoRangeIncludesZero(false);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.UK);
			StandardXYToolTipGenerator ttg = new StandardXYToolTipGenerator("{0}: ({1}, {2})", sdf, NumberFormat.getInstance());
			StandardXYItemRenderer renderer = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES_AND_LINES, ttg);
			renderer.setShapesFilled(true);
			XYPlot plot = new XYPlot(xyDataset, xAxis, yAxis, renderer);
			JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
			chart.setBackgroundPaint(Color.white);

			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			BufferedImage bi = chart.createBufferedImage(400, 400, info);
			createTempDir();
			File file = new File(System.getProperty("java.io.tmpdir") + "//" + index + ".jpg");
			try {
				ImageIO.write(bi, "JPEG", file);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			}
			files.add(file);
			index++;
		}
		return files;
	}

	/**
	 * mkdirs creates the directory and any missing parents when it is absent.
	 */
	private static void createTempDir() {
		String tempDirName = System.getProperty("java.io.tmpdir");
		File tempDir = new File(tempDirName);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
	}
}
