/*
 * Turns a TreeML file into a prefuse display. The file is read into a Tree and added to a
 * Visualization under one group name, and a single action list filters, lays out, colours and
 * repaints it. Fill colours come from the caller's map, keyed by each node's udm field and parsed
 * by color from an "r,g,b" entry. The root is put in focus before the first run, and FocusControl
 * reruns the same filter action on a single click, so the levels shown follow the clicked node.
 */
package com.ibm.rhapsody.visualizationtools;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.telelogic.rhapsody.core.IRPProject;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.filter.FisheyeTreeFilter;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import prefuse.controls.FocusControl;
import prefuse.controls.PanControl;
import prefuse.controls.ToolTipControl;
import prefuse.controls.WheelZoomControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Tree;
import prefuse.data.io.DataIOException;
import prefuse.data.io.TreeMLReader;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * The tree of a TreeML file as a node-link diagram: nodes labelled by a field, coloured by their
 * user-defined metaclass, with their tooltip text. The levels shown are counted from the node in
 * focus, which a click moves; a click also locates the node in the host's browser.
 */
public class TreeView {
	/**
	 * Group name for the tree; the actions address its parts as tree.nodes and tree.edges.
	 */
	private static final String TREE = "tree";
	private static final int DEFAULT_COLOR = ColorLib.rgb(220, 220, 255);

	public static JComponent demo(String datafile, String label, IRPProject rpy, NavigationOptions opts, HashMap<String, String> colorMap) {
		Tree tree;
		try {
			tree = (Tree) new TreeMLReader().readGraph(datafile);
		} catch (DataIOException e) {
			// A read failure returns a label carrying the message in place of the display, so
			// callers still get a component to show.
			return new JLabel("Cannot read " + datafile + ": " + e.getMessage());
		}
		Visualization vis = new Visualization();
		vis.add(TREE, tree);
		LabelRenderer nodes = new LabelRenderer(label);
		nodes.setRoundedCorner(8, 8);
		vis.setRendererFactory(new DefaultRendererFactory(nodes, new EdgeRenderer(Constants.EDGE_TYPE_CURVE)));

		ActionList colors = new ActionList();
		colors.add(new ColorAction(TREE + ".nodes", VisualItem.FILLCOLOR) {
			@Override
			public int getColor(VisualItem item) {
				return color(colorMap.get(item.getString("udm")));
			}
		});
		colors.add(new ColorAction(TREE + ".nodes", VisualItem.TEXTCOLOR, ColorLib.gray(0)));
		colors.add(new ColorAction(TREE + ".nodes", VisualItem.STROKECOLOR, ColorLib.gray(100)));
		colors.add(new ColorAction(TREE + ".edges", VisualItem.STROKECOLOR, ColorLib.gray(150)));

		ActionList filter = new ActionList();
		// The fisheye filter keeps visible the focused node and the nodes within this many steps
		// of it; with auto-expand off, that is one step.
		filter.add(new FisheyeTreeFilter(TREE, opts.bAutoExpandTree ? opts.noOfLevelsToExpand : 1));
		// Lays the tree out left to right, with 50 between depth levels, 5 between siblings and 8
		// between subtrees.
		filter.add(new NodeLinkTreeLayout(TREE, Constants.ORIENT_LEFT_RIGHT, 50, 5, 8));
		// Colouring comes after filtering and layout, so items that have just become visible are
		// coloured before the repaint.
		filter.add(colors);
		filter.add(new RepaintAction());
		vis.putAction("filter", filter);

		Display display = new Display(vis);
		display.setSize(800, 600);
		display.setHighQuality(true);
		display.addControlListener(new FocusControl(1, "filter"));
		display.addControlListener(new NavigateToRhapsodyFromGraph(rpy, opts));
		display.addControlListener(new ToolTipControl("tooltipText"));
		display.addControlListener(new PanControl());
		display.addControlListener(new ZoomControl());
		display.addControlListener(new WheelZoomControl());
		// Shifts the view by 40 pixels across and 300 down before the first run.
		display.pan(40, 300);

		// Focusing the root first means the first run shows the levels counted from the top of the
		// tree.
		vis.getGroup(Visualization.FOCUS_ITEMS).setTuple(vis.getVisualItem(TREE + ".nodes", tree.getRoot()));
		vis.run("filter");
		return display;
	}

	/** The colour of an "r,g,b" entry of the colour map, else the default. */
	private static int color(String rgb) {
		// A node whose udm value has no entry in the map gets the default colour.
		if (rgb == null)
			return DEFAULT_COLOR;
		String[] parts = rgb.split(",");
		try {
			// An entry such as "10, 20,30" gives rgb(10,20,30); fewer than three parts, or a part
			// that is not a number, throws and falls back to the default.
			return ColorLib.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (RuntimeException e) {
			return DEFAULT_COLOR;
		}
	}
}
