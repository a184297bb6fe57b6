/*
 * Saves the selected state of registered toggle buttons to a properties file and restores it.
 * Buttons enter a static map through addCheckBox. The constructor points fileName at
 * RPVisualizer.ini in the user's home directory and calls readPreferences. That call loads the
 * file and applies the stored states to every registered button, or creates the file from the
 * current states if it is missing. Each key is the button's getName(). The load and save
 * configuration methods briefly swap the static fileName and prp to work on a user-chosen file,
 * then put them back.
 */
package com.ibm.rhapsody.visualizationtools;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CheckPrefWriter
{
	/**
	 * Path of the file that reads and writes use; the configuration methods replace it only for
	 * the length of one call.
	 */
	private static String fileName;
	/**
	 * Stays null until readPreferences or createPreferencesFile runs, so button changes made
	 * before the constructor are not saved.
	 */
	private static Properties prp;
	
	/**
	 * The map keys drive every read and write loop.
	 */
	private static HashMap<AbstractButton, String> checkBoxes = new HashMap<AbstractButton, String>();	
	
	public CheckPrefWriter()
	{
		String root = System.getProperty("user.home"); 		
		fileName = root + "/RPVisualizer.ini";
		// Buttons registered before this point get their stored state applied right away.
		readPreferences();
	}

	public static void setCheckBoxState(AbstractButton chk, boolean state) 
	{		
		if (prp ==null)
			return;

		// The stored value comes from chk.isSelected(), not from the state argument. The whole
		// file is then rewritten with every property in prp.
		writeSingleCheckBoxToPrp(chk);		
		try {
			FileOutputStream fileOut = new FileOutputStream(fileName);
			try {
				prp.store(fileOut, "Property Change");
			} finally {
				fileOut.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void addCheckBox(AbstractButton chk,String name) 
	{
		// A button with a null name is not registered.
		if (name==null) {
			System.out.println("Error"); return;
		}		
		checkBoxes.put(chk, name);		
	}
	
	public static void readPreferences() {
		try {
			File f = new File (fileName);
			if (f.exists()) {
				// A new object is used, so the one saved in tmpPrp by the configuration methods
				// stays unchanged.
				prp = new Properties();
				FileInputStream fs = new FileInputStream(fileName);
				try {
					prp.load(fs);
				} finally {
					fs.close();
				}
				// setSelected fires item listeners when a state changes, so listeners run while
				// fileName still points at the file being read.
				setCheckBoxesFromPropertiesFile();
			}
			else {
				// If the file is missing, it is created from the buttons' current states.
				createPreferencesFile("Rhapsody Visualizer Preferences");
			}
		}
		catch (Exception e) {
		}
	}	
	
	public static void setCheckBoxesFromPropertiesFile()
	{
		try {
			Iterator i = checkBoxes.keySet().iterator();
			while ( i.hasNext() ) {
				AbstractButton chk = (AbstractButton)i.next();
				setCheckBoxFromProperties(chk);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void setCheckBoxFromProperties(AbstractButton chk)
	{	
		String key = chk.getName();				
		if ( prp.containsKey(key) )
		{				
			String state = (String)prp.getProperty(key);
			// Only the exact text "true" selects the button; "TRUE" or "yes" deselects it. A
			// missing key leaves the button as it is.
			if(state.equals("true")){
				chk.setSelected(true);				
			}else{
				chk.setSelected(false);				
			}												
		}				
	}
	
	private static void writeCheckBoxesToPropertiesFile()
	{	
		try {
			for ( Iterator<AbstractButton> i = checkBoxes.keySet().iterator(); i.hasNext(); ) {
				AbstractButton chk  = (AbstractButton)i.next();
				writeSingleCheckBoxToPrp(chk);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	private static void writeSingleCheckBoxToPrp(AbstractButton chk)
	{
		String st = "";
		if ( chk.isSelected() ) { st = "true"; } else { st = "false"; }
		String key = chk.getName();		
		if ( prp.containsKey(key)) 
			prp.setProperty(key,st);
		else
			prp.put(key,st);
		
	}
	
	private static void createPreferencesFile(String name) {
	
		// Starting empty means only the states of registered buttons are written.
		prp = new Properties();
		
		try {
			// Fills prp from the buttons before storing, so the new file matches the UI.
			writeCheckBoxesToPropertiesFile();						
			FileOutputStream fs = new FileOutputStream(fileName);
			try {
				prp.store(fs, name);
			} finally {
				fs.close();
			}
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the chosen file to the buttons, then restores fileName and prp so later changes
	 * still go to the home preferences file.
	 */
	public static void loadConfiguration(Component cmp) {
		// Get path of configuration file chosen by user
		String path = getFilePath(cmp, false);
		if (path==null)
			return;
		
		// Parse configuration file and change select/deselect contained options
		Properties tmpPrp = prp;
		String tmpPath = fileName;
		fileName = path;
		readPreferences();
		fileName = tmpPath;
		prp = tmpPrp;
		return;
	}
	
	/**
	 * Same as loadConfiguration, but the path is passed in instead of chosen in a dialog.
	 */
	public static void loadPredefinedConfiguration(Component cmp, String path) {
					
		// Check if path of configuration file is valid
		if (path==null)
			return;
		
		// Parse configuration file and change select/deselect contained options
		Properties tmpPrp = prp;
		String tmpPath = fileName;
		fileName = path;
		readPreferences();
		fileName = tmpPath;
		prp = tmpPrp;
		return;
	}
	
	public static void saveConfiguration(Component cmp) {		
		
		// Get name of new configuration file
		String path = getFilePath(cmp, true);
		if (path==null)
			return;
		
		File f = new File(path);
		String name = f.getName();
		
		// Create new configuration file
		Properties tmpPrp = prp;
		String tmpPath = fileName;
		fileName = path;
		// Writes the current states to the chosen file, with the file's name as its header
		// comment. The next line only fills the in-memory prp again.
		createPreferencesFile(name);
		writeCheckBoxesToPropertiesFile();
		fileName = tmpPath;
		prp = tmpPrp;
		return;
	}
	
	/**
	 * Returns the absolute path of the chosen file, or null on cancel or an empty name. The dialog
	 * opens near the current preferences file.
	 */
	public static String getFilePath(Component cmp, boolean isSave) {
		
		// Create a file chooser
		JFileChooser fc = new JFileChooser();
		
		// Create a file filter
		FileNameExtensionFilter filter = new FileNameExtensionFilter("INI Files", "ini");
		
		// Set file chooser current directory to preference directory
		fc.setFileFilter(filter);
		String path = fileName;
		String filename = null;
		File fp = new File(path);
		fc.setCurrentDirectory(fp);	
		int result;
		if (isSave)
			result = fc.showSaveDialog(cmp);
		else
			result = fc.showOpenDialog(cmp);
		if (result == JFileChooser.APPROVE_OPTION) {
			File selFile = fc.getSelectedFile();
			if (selFile==null)
				return null;
			if (selFile.getName().equals("")) 
				return null;
			filename = selFile.getAbsolutePath();
			// The check is case-sensitive: "C:\p\mine" becomes "C:\p\mine.ini", and "x.INI"
			// becomes "x.INI.ini".
			if (!filename.endsWith(".ini"))
					filename = filename+(".ini");
		}
		
		// Check if path of configuration file is valid
		if (filename==null)
			return null;
		if (filename.isEmpty())
			return null;
	    
	    return filename;
	}
}
