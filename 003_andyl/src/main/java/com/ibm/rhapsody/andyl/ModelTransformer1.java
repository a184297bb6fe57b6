/*
 * Builds a fixed example structure inside the transformedModel package. It adds a NewStuff package
 * holding block MyNewClass and a TypesPkg package holding value type NewType, then gives the class
 * an attribute NewEnum typed by NewType. Both new packages join the active component's scope. If
 * the target package is not found, nothing is created.
 */
package com.ibm.rhapsody.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPComponent;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;

public class ModelTransformer1 {
	public ModelTransformer1(IRPApplication rpApp) {
		IRPProject rpy = rpApp.activeProject();
		IRPComponent activeComponent = rpy.getActiveComponent();
		
		IRPModelElement e = rpy.findNestedElementRecursive("transformedModel",
				"TransformedModel");
		if (e!=null) {
			IRPPackage transformedModel = (IRPPackage) e;
			IRPPackage newPkg = transformedModel.addNestedPackage("NewStuff");
			// The element created for the Block metatype is cast to IRPClass, so that addAttribute
			// is available below.
			IRPClass cls = (IRPClass) newPkg.addNewAggr("Block", "MyNewClass");
			activeComponent.addScopeElement(newPkg);
			
			IRPPackage typesPkg = transformedModel.addNestedPackage("TypesPkg");
			
			IRPClassifier typ = (IRPClassifier)typesPkg.addNewAggr("ValueType", "NewType");
			activeComponent.addScopeElement(typesPkg);						
			// The type is set only after both elements exist, so the attribute in NewStuff refers
			// across to TypesPkg.
			IRPAttribute att = cls.addAttribute("NewEnum");
			att.setType(typ);
		}
	}
}
