/*
 * Runs three operations chosen in one dialog: export the active Rhapsody project to a new Excel
 * workbook, refine relay compensation factors from solver result workbooks, or expand a chosen
 * workbook back into the model. Export and expansion hand the work to ConciseModel. Refinement is
 * done here: it loads bus voltages for each solution variant, the hop selectors of each variant,
 * the relay hops and the relay catalogue, then checks peak currents against the catalogue limits.
 * RelayHop, RelayCat and JunctionBus each hold one sheet row plus where that row is read from.
 * RhpPluginInit must set m_app before any other callback runs.
 */
package com.ibm.rhapsody.Concise;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ConcisePlugin extends RPUserPlugin {
	
	protected IRPApplication m_app = null;
	/**
	 * Directories are accepted so the chooser can still navigate. Files must end in .xls or .xlsx,
	 * and endsWith is case-sensitive, so "A.XLS" is hidden.
	 */
	private FileFilter xlsFileFilter = new FileFilter() {
		@Override
		public String getDescription() {
			return "Excel files (*.xls, *.xslx)";
		}
		@Override
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String fileName = f.getName();
			if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx"))
				return false;
			return true;
		}
	};

	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		m_app = rpyApplication;
		m_app.writeToOutputWindow("Concise Plugin", "Hello world from ConcisePlugin.RhpPluginInit.\n");
	}	
	
	public void RhpPluginInvokeItem()
	{
		// The result is the index of the pressed button, so 0, 1 and 2 match YES_OPTION, NO_OPTION
		// and CANCEL_OPTION. Closing the dialog returns CLOSED_OPTION (-1), which no case matches,
		// so only the final "Nothing to do" report is written.
		int option = JOptionPane.showOptionDialog(null, "Please select the desired operation", "Optimization options", 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, 
				new Object[] {"Create optimization data", "Iterate optimization refinement", 
				"Expand optimized result"}, 
				"Create optimization data"); 

		IRPProject project = m_app.activeProject();

		String printOut = "Nothing to do";
		
		String projectPath = project.getFullPathNameIn();

		switch (option) {
		
		case JOptionPane.YES_OPTION:
			JFileChooser fileChooser = new JFileChooser(project.getCurrentDirectory());
			fileChooser.setFileFilter(xlsFileFilter);
			// Preselects the project's full path name plus ".xls" as the save target.
			fileChooser.setSelectedFile(new File(projectPath+ ".xls"));
			if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				String fileName = file.getName();
				// A name without an Excel extension leaves the switch before anything is built, so
				// the report still says "Nothing to do".
				if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx"))
					break;
				ConciseModel model = new ConciseModel(m_app);
				// The returned text replaces "Nothing to do", and the later success or error
				// messages are appended to it.
				printOut = model.buildInputModel();
				Workbook wb = model.createModelWBSkeleton(); 
				FileOutputStream fileOut;
				try {
					fileOut = new FileOutputStream(file);
					// Closing in finally releases the file even when write throws; that
					// IOException then reaches the outer catch and its message is appended to the
					// report.
					try {
						wb.write(fileOut);
					} finally {
						fileOut.close();
					}
					printOut += "Your file has been created succesfully\n";
				} catch (FileNotFoundException x) {
					x.printStackTrace();
					printOut += x.getMessage();
				} catch (IOException x) {
					x.printStackTrace();
					printOut += x.getMessage();
				}
			}
			break;
			
		case JOptionPane.NO_OPTION:
			JFileChooser fileChooser2 = new JFileChooser(project.getCurrentDirectory());
			fileChooser2.setFileFilter(xlsFileFilter);
			if (fileChooser2.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser2.getSelectedFile();
				// The absolute path is used here because the series prefix has to produce full
				// paths for the sibling files.
				String fileName = file.getAbsolutePath();
				ArrayList<File> files;
				String filesPrefix = null;
				String ext = null;
				if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx"))
					break;
				files = new ArrayList<File>();
				files.add(file);
				// a file ending in "1" starts a numbered series: pick up 2, 3, ... as long as they exist
				if (fileName.endsWith("1.xls")) {
					// Example: "/w/run1.xls" loses its last five characters, "1.xls", and gives
					// "/w/run". The loop then tries "/w/run2.xls", "/w/run3.xls" and so on,
					// stopping at the first missing file, so a gap ends the series. "run11.xls"
					// gives the prefix "run1", and the next file tried is "run12.xls".
					filesPrefix = fileName.substring(0, fileName.length() - 5);
					ext = ".xls";
				} else if (fileName.endsWith("1.xlsx")) {
					filesPrefix = fileName.substring(0, fileName.length() - 6);
					ext = ".xlsx";
				}
				if (filesPrefix != null) {
					int i = 2;
					while (true) {
						fileName = filesPrefix + i + ext;
						file = new File(fileName);
						if (!file.exists())
							break;
						files.add(file);
						i++;
					}
				}
				try {
					// The root is the parent of the project's current directory. List order sets
					// solution numbering: the first file is solution 1. Any failure, such as a
					// missing workbook, shows up only in a dialog, and printOut stays "Nothing to
					// do".
					if (iterateOptimizationRefinement(new File(project.getCurrentDirectory()).getParentFile(), files) )
						JOptionPane.showMessageDialog(null, "Optimization refinement met the success criteria.\nYou may now visualize the results");
				} catch (Throwable x) {
					x.printStackTrace();
					JOptionPane.showMessageDialog(null, "Optimization refinement failed with error:\n" + x.getMessage());
				}
			}
			
			break;
			
		case JOptionPane.CANCEL_OPTION:
			JFileChooser fileChooser3 = new JFileChooser(project.getCurrentDirectory());
			fileChooser3.setFileFilter(xlsFileFilter);
			if (fileChooser3.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser3.getSelectedFile();
				String fileName = file.getName();
				if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx"))
					break;
				ConciseModel model = new ConciseModel(m_app);
				try {
					FileInputStream fis = new FileInputStream(file);
					Workbook workbook;
					try {
						// The workbook is built from the stream before finally closes it, so the
						// closed stream is no longer needed.
						workbook = WorkbookFactory.create(fis);
					} finally {
						fis.close();
					}
					model.expandWBToModel(workbook);
					printOut += "Your model has been expanded succesfully\n";
				} catch (FileNotFoundException x) {
					x.printStackTrace();
					printOut += x.getMessage();
				} catch (IOException x) {
					x.printStackTrace();
					printOut += x.getMessage();
				} catch (InvalidFormatException x) {
					x.printStackTrace();
					printOut += x.getMessage();
				}
			}
			break;
		}
		
		// Written for every outcome, including a cancelled chooser or a rejected file name.
		m_app.writeToOutputWindow("Concise Plugin",
			"Hello world from ConcisePlugin.RhpPluginInvokeItem.\n Your active project ('"+
			projectPath + "') visited structure: \n" + printOut + "\n");
	}

	/**
	 * One row of the output sheet: hop id, two bus numbers and a catalogue id. It is read from
	 * columns 0, 1, 2 and 5, starting at 0-based row 2 of the workbook found at wbRelFileName
	 * under the root.
	 */
	static class RelayHop {
		int id;
		int j1, j2, relayCatId;
		static final String wbRelFileName = "opl/output.xls";
		static final String wsName = "Output_data";
		static final int startRow = 2;
		static final int idCol = 0, j1Col = 1, j2Col = 2;
		static final int relayCatIdCol = 5; 
	}

	/**
	 * One relay catalogue row. sheetRow records where the row was read, so saveRecompensation
	 * writes back to the same row. assignedCompensationFactor starts at 1.0 and refinement only
	 * ever lowers it.
	 */
	static class RelayCat {
		int id, maxCurrent;
		double resistance, compensationFactor, assignedCompensationFactor = 1.0d;
		public int sheetRow;
		static final String wbRelFileName = "rhapsody/demo_July.xls";
		static final String wsName = "Cat.Relay";
		static final int startRow = 2;
		static final int idCol = 0, maxCurrentCol = 3, resistanceCol = 4, compensationFactorCol = 6;
	}

	/**
	 * One bus voltage from a result sheet, tagged with the 1-based solution variant it came from.
	 */
	static class JunctionBus {
		int jbusNo;
		double voltage;
		int solutionVariant;
		static final String wsName = "Result";
		static final int startRow = 2;
		static final int jBusNoCol = 1, voltageCol = 2; 
	}
	
	// Returns true when no relay catalogue entry needed a lower compensation factor;
	// otherwise the lowered factors are written back to the catalogue workbook.
	private boolean iterateOptimizationRefinement(File root, ArrayList<File> files) throws InvalidFormatException, IOException {
		// Both lists are indexed by variant, so entry i of each belongs to the i-th chosen result
		// file.
		ArrayList<Map<Integer, JunctionBus>> jbusesVariations = new ArrayList<Map<Integer, JunctionBus>>();
		ArrayList<Set<Integer>> relayHopSelectors = new ArrayList<Set<Integer>>();
		for (int i = 0; i < files.size(); i++) {
			Map<Integer, JunctionBus> jbuses = loadJBusses(files.get(i), i+1);
			jbusesVariations.add(jbuses);
			// Selectors come from the numbered input workbook n = i+1, whatever the chosen result
			// files are named.
			Set<Integer> hopIds = loadHopSelectors(root, i+1);
			relayHopSelectors.add(hopIds);
		}
		Map<Integer, RelayCat> relayCats = loadRelayCats(root);
		ArrayList<RelayHop> relayHops = loadRelayHops(root);
		boolean recompensationNeccessary = false;
		for (RelayHop relayHop : relayHops) {
			double maxVoltageDiff = 0.0d;
			m_app.writeToOutputWindow("Concise Plugin", "Calculating maximal voltage difference for Relay Hop: Cat.id="+relayHop.relayCatId+", between bus " + 
					relayHop.j1 + " and " + 
					relayHop.j2 + "\n");
			for (int i = 0; i < jbusesVariations.size(); i++) {
				// A variant counts for this hop only when its SW_data selector lists the hop id.
				if (relayHopSelectors.get(i).contains(relayHop.id)) {
					Map<Integer, JunctionBus> jbuses = jbusesVariations.get(i);
					JunctionBus jbus1 = jbuses.get(relayHop.j1);
					JunctionBus jbus2 = jbuses.get(relayHop.j2);
					m_app.writeToOutputWindow("Concise Plugin", "At solution#"+(i+1)+", voltage diff = ");
					// If either bus is missing in this variant, the variant adds nothing to the
					// maximum.
					if (jbus1 == null || jbus2 == null)
						m_app.writeToOutputWindow("Concise Plugin", "buses not found\n");
					else {
						double diff = jbus2.voltage-jbus1.voltage;
						if (diff < 0.0d)
							diff = -diff;
						m_app.writeToOutputWindow("Concise Plugin", diff+"\n");
						if (diff > maxVoltageDiff)
							maxVoltageDiff = diff;
					}
				}
			}
			m_app.writeToOutputWindow("Concise Plugin", ">> Maximal voltage difference = " + 
				maxVoltageDiff + " for Relay Hop: Cat.id="+relayHop.relayCatId+", between bus " + 
				relayHop.j1 + " and " + 
				relayHop.j2 + "\n");
			// A zero maximum means no variant selected the hop or all voltages were equal, and the
			// catalogue check is skipped. A catalogue id with no entry is skipped too.
			if (maxVoltageDiff > 0.0d) {
				RelayCat relayCat = relayCats.get(relayHop.relayCatId);
				if (relayCat != null) {
					// Example: a maximum difference of 12.0 across resistance 0.5 gives a peak
					// current of 24.0. With maxCurrent 18, compensation is 18/24.0 = 0.75. A
					// resistance of 0 gives an infinite peak and a compensation of 0.0.
					double peakCurrent = maxVoltageDiff/relayCat.resistance;
					double compensation = relayCat.maxCurrent/peakCurrent; 
					m_app.writeToOutputWindow("Concise Plugin", "Comparing against Relay catalogue(#"+
							relayCat.id+") on peak current="+peakCurrent+" compensation:\n");
					// Each lower value replaces the previous one. The entry therefore ends with
					// the minimum of 1.0 and every compensation computed for hops sharing that
					// catalogue id.
					if (compensation < relayCat.assignedCompensationFactor) {
						m_app.writeToOutputWindow("Concise Plugin", ">> was "+relayCat.compensationFactor +", now "+relayCat.assignedCompensationFactor+
								", new "+compensation+"\n");
						relayCat.assignedCompensationFactor = compensation;
						// The flag is set only when the new value falls below the factor read from
						// the sheet. A value below 1.0 but above the stored factor changes nothing
						// on disk.
						recompensationNeccessary = recompensationNeccessary || relayCat.assignedCompensationFactor < relayCat.compensationFactor;
					}
				}
			}
		}
		if (recompensationNeccessary)
			saveRecompensation(root, relayCats);
		// true means every factor already sufficed and nothing was written back.
		return !recompensationNeccessary;
	}

	private Set<Integer> loadHopSelectors(File root, int i) throws InvalidFormatException, IOException {
		HashSet<Integer> selector = new HashSet<Integer>();
		File file = new File(root, "opl/matlabInput" + i + ".xls");
		FileInputStream fis = new FileInputStream(file);
		Workbook wb;
		try {
			wb = WorkbookFactory.create(fis);
		} finally {
			fis.close();
		}
		Sheet sheet = ConciseModel.getWorkSheet(wb, "SW_data");
		FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
		// Reads column 1 of the SW_data sheet, starting at the same row as the relay hops.
		int r = RelayHop.startRow;
		// reading stops at the first missing row or cell
		while (r <= sheet.getLastRowNum()) {
			Row row = sheet.getRow(r);
			try {
				// The evaluator returns the computed value of a formula cell, and the cast
				// truncates it, so 3.9 becomes 3.
				int id = (int)eval.evaluate(row.getCell(1)).getNumberValue();
				selector.add(id);
			}
			catch (NullPointerException x) {
				break;
			}
			r++;
		}
		return selector;
	}

	private void saveRecompensation(File root, Map<Integer, RelayCat> relayCats) throws InvalidFormatException, IOException {
		// The catalogue is read from disk again so all untouched cells survive. The same file is
		// then overwritten.
		File file = new File(root, RelayCat.wbRelFileName);
		FileInputStream fis = new FileInputStream(file);
		Workbook wb;
		try {
			wb = WorkbookFactory.create(fis);
		} finally {
			fis.close();
		}
		Sheet sheet = ConciseModel.getWorkSheet(wb, RelayCat.wsName);
		for (RelayCat relayCat : relayCats.values()) {
			if (relayCat.assignedCompensationFactor < relayCat.compensationFactor) {
				// Column 6 is the compensation factor column that loadRelayCats read.
				sheet.getRow(relayCat.sheetRow).getCell(6).setCellValue(relayCat.assignedCompensationFactor);
			}
		}
		FileOutputStream fileOut;
		// Save failures are shown in a dialog and not rethrown, so the caller still returns false.
		try {
			fileOut = new FileOutputStream(file);
			try {
				wb.write(fileOut);
			} finally {
				fileOut.close();
			}
		} catch (FileNotFoundException x) {
			x.printStackTrace();
			JOptionPane.showMessageDialog(null, "Refinement failed saving corrections:\n" + x.getMessage());
		} catch (IOException x) {
			x.printStackTrace();
			JOptionPane.showMessageDialog(null, "Refinement failed saving corrections:\n" + x.getMessage());
		}
	}


	private ArrayList<RelayHop> loadRelayHops(File root) throws IOException,
			InvalidFormatException {
		File file = new File(root, RelayHop.wbRelFileName);
		ArrayList<RelayHop> relayHops = new ArrayList<RelayHop>(); 
		FileInputStream fis = new FileInputStream(file);
		Workbook wb;
		try {
			wb = WorkbookFactory.create(fis);
		} finally {
			fis.close();
		}
		Sheet sheet = ConciseModel.getWorkSheet(wb, RelayHop.wsName);
		FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
		int r = RelayHop.startRow;
		// A missing row or cell surfaces as a NullPointerException, which ends the scan just as in
		// loadHopSelectors.
		while (r <= sheet.getLastRowNum()) {
			Row row = sheet.getRow(r);
			RelayHop relayHop = new RelayHop();
			try {
				relayHop.id = (int)eval.evaluate(row.getCell(RelayHop.idCol)).getNumberValue();
				relayHop.j1 = (int)eval.evaluate(row.getCell(RelayHop.j1Col)).getNumberValue();
				relayHop.j2 = (int)eval.evaluate(row.getCell(RelayHop.j2Col)).getNumberValue();
				relayHop.relayCatId = (int)eval.evaluate(row.getCell(RelayHop.relayCatIdCol)).getNumberValue();
				relayHops.add(relayHop);
			}
			catch (NullPointerException x) {
				break;
			}
			r++;
		}
		return relayHops;
	}

	private Map<Integer, RelayCat> loadRelayCats(File root) throws InvalidFormatException, IOException {
		File file = new File(root, RelayCat.wbRelFileName);
		HashMap<Integer, RelayCat> relayCats = new HashMap<Integer, RelayCat>(); 
		FileInputStream fis = new FileInputStream(file);
		Workbook wb;
		try {
			wb = WorkbookFactory.create(fis);
		} finally {
			fis.close();
		}
		Sheet sheet = ConciseModel.getWorkSheet(wb, RelayCat.wsName);
		FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
		int r = RelayCat.startRow;
		while (r <= sheet.getLastRowNum()) {
			Row row = sheet.getRow(r);
			RelayCat relayCat = new RelayCat();
			try {
				relayCat.id = (int)eval.evaluate(row.getCell(RelayCat.idCol)).getNumberValue();
				relayCat.maxCurrent = (int)eval.evaluate(row.getCell(RelayCat.maxCurrentCol)).getNumberValue();
				relayCat.resistance = eval.evaluate(row.getCell(RelayCat.resistanceCol)).getNumberValue();
				relayCat.compensationFactor = eval.evaluate(row.getCell(RelayCat.compensationFactorCol)).getNumberValue();
				relayCat.sheetRow = r;
			}
			catch (NullPointerException x) {
				break;
			}
			// The map is keyed by catalogue id, so a later row with a duplicate id replaces the
			// earlier one.
			relayCats.put(relayCat.id, relayCat);
			r++;
		}
		return relayCats;
	}

	/**
	 * Maps bus number to voltage for one result workbook. As with the catalogue, a repeated bus
	 * number keeps the last row read.
	 */
	private HashMap<Integer, JunctionBus> loadJBusses(File file, int solutionVariant) throws InvalidFormatException, IOException {
		HashMap<Integer, JunctionBus> jbusses = new HashMap<Integer, JunctionBus>(); 
		FileInputStream fis = new FileInputStream(file);
		Workbook wb;
		try {
			wb = WorkbookFactory.create(fis);
		} finally {
			fis.close();
		}
		Sheet sheet = ConciseModel.getWorkSheet(wb, JunctionBus.wsName);
		FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
		int r = JunctionBus.startRow;
		while (r <= sheet.getLastRowNum()) {
			Row row = sheet.getRow(r);
			JunctionBus jbus = new JunctionBus();
			try {
				jbus.jbusNo = (int)eval.evaluate(row.getCell(JunctionBus.jBusNoCol)).getNumberValue();
				jbus.voltage = eval.evaluate(row.getCell(JunctionBus.voltageCol)).getNumberValue();
				jbus.solutionVariant = solutionVariant;
			}
			catch (NullPointerException x) {
				break;
			}
			jbusses.put(jbus.jbusNo, jbus);
			r++;
		}
		return jbusses;
	}

	@Override
	public void OnMenuItemSelect(String menuItem)
	{
		// Falls back to a fixed text when nothing is selected in the model browser.
		String selElemName = new String();
		IRPModelElement element = m_app.getSelectedElement();
		if (element != null)
		{
			selElemName = element.getName();	
		}
		else
		{
			selElemName = "No selected element";	
		}

		String msg = "Hello world from ConcisePlugin.OnMenuItemSelect " + menuItem + "\n Selected element name is: " + selElemName + "\n";
		m_app.writeToOutputWindow("Simple Plugin", msg);
	}

	
	public void OnTrigger(String trigger)
	{
		String msg = "Hello world from ConcisePlugin.OnTrigger " + trigger + "\n";
		m_app.writeToOutputWindow("Simple Plugin", msg);
	}


	/**
	 * Drops the application reference; any callback after this would need RhpPluginInit again.
	 */
	public boolean RhpPluginCleanup()
	{
		m_app = null;
		return true;
	}

	
	public void RhpPluginFinalCleanup()
	{
	}
	
    /**
     * Prints the classpath, then attaches to the running Rhapsody application and opens the same
     * operation dialog outside the plugin host.
     */
    public static void main(String[] args)
    {
		String classpath = System.getProperty("java.class.path");
		System.out.println(classpath);
    	ConcisePlugin plugin = new ConcisePlugin();
    	plugin.RhpPluginInit(RhapsodyAppServer.getActiveRhapsodyApplication());
    	plugin.RhpPluginInvokeItem();
    }
}
