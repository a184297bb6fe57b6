/*
 * Moves every enumeration type found directly in the active component's scoped packages into a
 * package of its own, and links the elements that use it back to that package. All the work runs
 * from the constructor. transformModel finds the target package, sets code generation properties
 * on its stereotype, then passes each scoped package to transformEnumsInPackage. That method
 * creates the new package, changes the enum's owner, adds the package to the component scope,
 * copies the overridden properties and adds dependencies. The activeComponent field is set in
 * transformModel before addToActiveComponent reads it.
 */
package com.ibm.rhapsody.andyl;

import java.util.HashSet;
import java.util.Set;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPComponent;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPType;

public class EnumModelTransformer {
	private IRPApplication rpApp;
	private IRPComponent activeComponent;
	
	public EnumModelTransformer(IRPApplication app) {
		rpApp=app;
		transformModel();
	}
	
	private void transformModel() {
		IRPProject rpy = rpApp.activeProject();
		// Stored in a field so that addToActiveComponent can reach it later in the same run.
		activeComponent = rpy.getActiveComponent();
		
		IRPModelElement e = rpy.findNestedElementRecursive("transformedModel",
				"TransformedModel");
		if (e==null) {
			Tools.report("Could Not Find transformedModel");
			return;
		}
		IRPPackage transformPkg = (IRPPackage) e;
		forceRhapsodyToGenerateCode(transformPkg);
		// Elements in this collection that are not packages are skipped. Recursion is off here, so
		// nested packages are only processed if they appear in this collection themselves.
		IRPCollection pkgs = activeComponent.getScopeElementsByCategory("WithEmptyPackages");
		for (Object o : pkgs.toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			if (elt instanceof IRPPackage) {
				IRPPackage pkg = (IRPPackage)elt;				
				transformEnumsInPackage(transformPkg,pkg, false);				
			}			
		}
		
		Tools.report("Transformation Complete");
	}
	
	private void addDependenciesForEnumReferences(IRPType tEnum, IRPPackage typesPkg) {
		// for any reference to the type that is contained within a package or classifier
		// then the package/classifier must point to the typesPkg
		IRPCollection refs = tEnum.getReferences();
		// Holds the GUIDs of owners already linked. For example, a class with two attributes of
		// type Color gets one dependency, not two.
		Set<String> linkedOwners = new HashSet<String>();
		for (Object o : refs.toList()) {
			IRPModelElement e = (IRPModelElement)o;
			// Only attribute and operation references count. Their owner, not the reference
			// itself, becomes the source of the dependency.
			if (e instanceof IRPAttribute || e instanceof IRPOperation) {
				IRPModelElement owner = e.getOwner();
				if (owner instanceof IRPPackage ||
						owner instanceof IRPClassifier ||
						owner instanceof IRPClass ) {
					if (linkedOwners.add(owner.getGUID())) {
						addUsesBetween(owner, typesPkg);
					}
				}
			}
		}
	}
	
	private void addUsesBetween(IRPModelElement source, IRPModelElement target) {
		try {
			IRPDependency dep = source.addDependencyTo(target);
			// If the stereotype cannot be applied, the dependency already created stays without
			// it. The exception is reported and not thrown.
			dep.addStereotype("Usage", dep.getMetaClass());
		} catch (Exception e) {
			Tools.report(e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	private void addToActiveComponent(IRPPackage pkg) {
		activeComponent.addScopeElement(pkg);
	}
	
	private void copyOverriddenProperties(IRPModelElement src, IRPModelElement tgt) {
		IRPCollection propsSet = src.getOverriddenProperties(0);
		for (Object o : propsSet.toList()) {
			String prp = (String)o;
			// Each entry is read as key:value. Only the text between the first and second colon
			// becomes the value, and an entry with no colon throws; transformEnumsInPackage
			// catches that and reports it.
			String[] values = prp.split(":");
			String key = values[0];
			String value = values[1];
			tgt.setPropertyValue(key, value);
		}
	}
	
	private void transformEnumsInPackage(IRPPackage transformedModel, IRPPackage pkg, boolean recurse) {
		// don't mess around with read only packages
		if (pkg.isReadOnly()==1) return;
		// iterate across the types in the package
		Tools.report("Transforming Package:"+pkg.getName());
		IRPCollection types = pkg.getTypes();
		for (Object o : types.toList()) {
			IRPType typ = (IRPType)o;
			if (typ.getKind().equals("Enumeration")) {
				// move the enum to its own package (empty)
				Tools.report("Transforming Enum:"+typ.getName());
				// For example, an enum named Color goes to a new package ColorPkg under the
				// transformed model package.
				String pkgName = typ.getName()+"Pkg";
				try {
					IRPModelElement p = transformedModel.addNewAggr("Package", pkgName);
					if (p != null) {
						IRPPackage newPkg = (IRPPackage)p;
						newPkg.setPropertyValue("CPP_CG.Package.DefineNameSpace", "True");
						// The owner changes before the dependency step, so getReferences runs
						// against the enum in its new place.
						typ.setOwner(newPkg);						
						addToActiveComponent(newPkg);
						// A separate try means a failed property copy still lets the move be
						// reported and the dependencies be added.
						try {
							// OverriddenProps
							copyOverriddenProperties(pkg, newPkg);					
						} catch (Exception e) {
							Tools.report(e.getLocalizedMessage());
							e.printStackTrace();
						}
						Tools.report("Moved Enum:"+typ.getName()+" to Package "+newPkg.getName());
						addDependenciesForEnumReferences(typ, newPkg);
					}
					
				} catch (Exception e) {
					Tools.report(e.getLocalizedMessage());
					e.printStackTrace();
				}
				
			}	
		}
		if (recurse) {
			IRPCollection pkgs = pkg.getPackages();
			for (Object o : pkgs.toList()) {
				IRPPackage p = (IRPPackage)o;
				transformEnumsInPackage(transformedModel, p, true);
			}
		}
		
	}
	
	// Sets the code generation properties on the TransformedModel stereotype
	// so that code is always generated for the transformed packages.
	private void forceRhapsodyToGenerateCode(IRPPackage pkg) {
		// If no such stereotype is nested in the package, st is null and the call below throws
		// inside the try. The exception is reported and the properties stay unset.
		IRPModelElement elt = pkg.findNestedElement("TransformedModel", "Stereotype");
		IRPStereotype st = (IRPStereotype) elt;
		try {
			st.setPropertyValue("CG.Package.Generate", "True");
			st.setPropertyValue("CG.Package.GeneratePackageCleanup", "Smart");
			st.setPropertyValue("CG.Package.GeneratePackageCode", "Always");
		} catch (Exception e) {
			Tools.report(e.getLocalizedMessage());
			e.printStackTrace();
		}
		
	}
}
