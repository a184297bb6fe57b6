/*
 * Opens the Transformers sample model before each test and starts the plug-in. A test writes the
 * transformation sequence into a project property, triggers the plug-in's menu item and inspects
 * the report and the resulting model. Each sequence entry is a class name followed by a method
 * name, built from STEPS.
 */
package com.ibm.rhapsody.andyl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** Each step of the transformation sequence, run by the host from the plug-in's menu item on the sample model. */
class ModelTransformersPluginTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	/**
	 * Prefix that turns a step name into its class-qualified form in the sequence property.
	 */
	private static final String STEPS = "com.ibm.rhapsody.andyl.ModelTransformersPlugin.";
	private final ModelTransformersPlugin plugin = new ModelTransformersPlugin();
	private IRPProject project;

	@BeforeEach
	void openSampleModel() {
		// Opened straight from the stubs folder and reopened before each test, so the changes made
		// by one test are not seen by the next.
		project = ((RPApplication) APP).openModel("../stubs/models/Transformers.xml");
		plugin.RhpPluginInit(APP);
	}

	/** Runs the sequence from the menu item and returns what the plug-in reported. */
	private String run(String sequence) throws Throwable {
		// The property is written before the menu item fires, so the plug-in finds the sequence
		// when it runs.
		project.setPropertyValue("CPP_CG.Configuration.TransformationSequence", sequence);
		return Host.output(() -> plugin.OnMenuItemSelect("Transform"));
	}

	@Test
	void transformEnumsMovesEachEnumerationIntoItsOwnPackage() throws Throwable {
		String output = run(STEPS + "transformEnums");
		IRPPackage colorPkg = (IRPPackage) project.findNestedElementRecursive("ColorPkg", "Package");
		assertSame(project.findNestedElementRecursive("transformedModel", "Package"), colorPkg.getOwner());
		assertNotNull(colorPkg.findNestedElement("Color", "Type"));
		// Speed is not an enumeration, so it stays in Types.
		assertEquals("Types", project.findNestedElementRecursive("Speed", "Type").getOwner().getName(), "not an enumeration");
		// The new package has to be listed in the active component's WithEmptyPackages scope.
		assertTrue(project.getActiveComponent().getScopeElementsByCategory("WithEmptyPackages").toList().contains(colorPkg));
		assertEquals("True", colorPkg.getPropertyValue("CPP_CG.Package.DefineNameSpace"));
		assertEquals("initTypes();", colorPkg.getPropertyValue("CPP_CG.Package.InitializationCode"));
		// The first dependency of Car (collections count from 1) must be a Usage pointing at the
		// new package.
		IRPDependency usage = (IRPDependency) project.findNestedElementRecursive("Car", "Class").getDependencies().getItem(1);
		assertSame(colorPkg, usage.getDependsOn());
		assertEquals("Usage", usage.getStereotype().getName());
		assertTrue(output.contains("Moved Enum:Color to Package ColorPkg\n"), output);
	}

	@Test
	void mt1BuildsTheNewStuff() throws Throwable {
		run(STEPS + "mt1");
		IRPClass newClass = (IRPClass) project.findNestedElementRecursive("MyNewClass", "Block");
		assertEquals("NewStuff", newClass.getOwner().getName());
		IRPAttribute attribute = (IRPAttribute) newClass.findNestedElement("NewEnum", "Attribute");
		assertSame(project.findNestedElementRecursive("NewType", "ValueType"), attribute.getType());
		assertEquals("TypesPkg", attribute.getType().getOwner().getName());
	}

	@Test
	void mt2RenamesTheActiveComponent() throws Throwable {
		run(STEPS + "mt2");
		assertEquals("CopyOfDefaultComponent", project.getActiveComponent().getName());
	}

	@Test
	void mt3Reports() throws Throwable {
		assertTrue(run(STEPS + "mt3").contains("Model Transformer 3\n"));
	}

	@Test
	void aMissingTransformedModelIsReported() throws Throwable {
		// With the target package removed, the step reports the lack and leaves Color where it
		// was.
		project.findNestedElementRecursive("transformedModel", "Package").deleteFromProject();
		String output = run(STEPS + "transformEnums");
		assertTrue(output.contains("Could Not Find transformedModel\n"), output);
		IRPModelElement color = project.findNestedElementRecursive("Color", "Type");
		assertEquals("Types", color.getOwner().getName());
		assertNull(project.findNestedElementRecursive("ColorPkg", "Package"));
	}

	@Test
	void theHostRunsTheWholeSequenceBetweenInitAndCleanup() throws Throwable {
		// Runs the plug-in as the host does, by class name and menu item, so init, the whole
		// sequence and unloading print in that order.
		String output = Host.output(() -> RhapsodyAppServer.main(new String[] { ModelTransformersPlugin.class.getName(), "Transform" }));
		assertTrue(output.matches("(?s)Transformer Plugin Initialized\n.*Transformation Complete\n.*Model Transformer 2\n.*Model Transformer 3\n.*Unloading Plugin\n"), output);
		assertNotNull(APP.activeProject().findNestedElementRecursive("MyNewClass", "Block"));
	}
}
